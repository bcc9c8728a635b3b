/*
 * Lists five authentication instructions, each a title and description from string resources, in a
 * RecyclerView, and sets the activity header to the auth-instruction text. The string fields are
 * filled during binding inside super.onCreateView, so the list can only be built after that call.
 * Each view creation builds a fresh list and adapter from the strings resolved at that binding.
 */
package ge.msda.parking.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.AuthInstructionDataClass;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.adapters.AuthInstructionsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuthInstructionsFragment extends BaseFragment implements AuthInstructionsListAdapter.OnItemClickListener{

    @BindView(R.id.rvAuthInstructions)
    RecyclerView rvAuthInstructions;

    @BindString(R.string.instructionOneTitle)
    String instructionOneTitle;
    @BindString(R.string.instructionOneDescr)
    String instructionOneDescr;

    @BindString(R.string.instructionTwoTitle)
    String instructionTwoTitle;
    @BindString(R.string.instructionTwoDesc)
    String instructionTwoDesc;

    @BindString(R.string.instructionThreeTitle)
    String instructionThreeTitle;
    @BindString(R.string.instructionThreeDesc)
    String instructionThreeDesc;

    @BindString(R.string.instructionFourTitle)
    String instructionFourTitle;
    @BindString(R.string.instructionFourDesc)
    String instructionFourDesc;

    @BindString(R.string.instructionFiveTitle)
    String instructionFiveTitle;
    @BindString(R.string.instructionFiveDesc)
    String instructionFiveDesc;

    @BindString(R.string.authInstruction)
    String authInstruction;

    /**
     * Replaced with a new adapter on every onCreateView.
     */
    private AuthInstructionsListAdapter authInstructionsListAdapter;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_auth_instructions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((BaseActivity) requireActivity()).headerTitle.setText(authInstruction);

        // Insertion order is display order, one through five.
        List<AuthInstructionDataClass> instructionList = new ArrayList<>();
        instructionList.add(new AuthInstructionDataClass(instructionOneTitle, instructionOneDescr));
        instructionList.add(new AuthInstructionDataClass(instructionTwoTitle, instructionTwoDesc));
        instructionList.add(new AuthInstructionDataClass(instructionThreeTitle, instructionThreeDesc));
        instructionList.add(new AuthInstructionDataClass(instructionFourTitle, instructionFourDesc));
        instructionList.add(new AuthInstructionDataClass(instructionFiveTitle, instructionFiveDesc));


        authInstructionsListAdapter = new AuthInstructionsListAdapter(instructionList);
        rvAuthInstructions.setAdapter(authInstructionsListAdapter);

        return view;
    }

    @Override
    public void onItemClick(int position) {

    }
}

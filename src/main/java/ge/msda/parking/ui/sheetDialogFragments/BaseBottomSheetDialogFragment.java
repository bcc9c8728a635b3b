/*
 * Base bottom sheet that inflates the layout its subclass names and then binds the subclass's
 * annotated views, strings and click handlers to this fragment inside onCreateView, so they are
 * ready by the time onViewCreated runs; show uses the subclass's tag.
 */
package ge.msda.parking.ui.sheetDialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment{

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not this method, adds the returned view to the
        // container.
        view = inflater.inflate(getLayoutResourceId(), container, false);
        initView();
        return view;
    }

    private void initView() {
        ButterKnife.bind(this,view);
    }

    public void show(final FragmentManager fragmentManager) {
        super.show(fragmentManager, getBottomSheetDialogFragmentTag());
    }

    protected abstract int getLayoutResourceId();
    protected abstract String getBottomSheetDialogFragmentTag();




}

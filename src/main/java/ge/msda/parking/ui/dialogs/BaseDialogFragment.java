package ge.msda.parking.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

/**
 * Base for dialogs. Subclasses supply the layout and the fragment-manager tag; ButterKnife binds
 * the annotated fields before onViewCreated runs.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the dialog under the subclass tag.
     */
    public void show(final FragmentManager fragmentManager) {
        super.show(fragmentManager, getFragmentTag());
    }

    protected abstract int getLayoutResourceId();

    protected abstract String getFragmentTag();
}

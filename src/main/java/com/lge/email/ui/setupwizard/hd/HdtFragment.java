/*
 * Shows two buttons that start a backup and a restore through one BackupAndRestore instance held
 * by the fragment. onCreateView inflates the layout, finds both buttons and registers the fragment
 * itself as their click listener, and onClick dispatches on the clicked view's id.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lge.email.R;
import com.lge.email.ui.backup.BackupAndRestore;

public class HdtFragment extends Fragment implements View.OnClickListener {

    private Button           backupButton;
    private Button           restoreButton;
    /**
     * Created with the fragment and shared by both buttons, so a backup and a later restore go
     * through the same object.
     */
    private BackupAndRestore backupAndRestore = new BackupAndRestore();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // False leaves attaching the view to the container to the framework, which adds the
        // returned root itself.
        final View rootView = inflater.inflate(R.layout.test_hidden_fragment, container, false);

        backupButton = (Button)rootView.findViewById(R.id.backup_test);
        restoreButton = (Button)rootView.findViewById(R.id.restore_test);

        backupButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(final View v) {
        // Only the two registered button ids do anything; any other view id falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.backup_test:
                backupAndRestore.backup();
                break;
            case R.id.restore_test:
                // Restore receives the hosting activity while backup takes no argument.
                backupAndRestore.restore(getActivity());
                break;

            default:
                break;
        }
    }
}

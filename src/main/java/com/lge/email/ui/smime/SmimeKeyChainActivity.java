/*
 * Lets the user pick, delete, install or create an S/MIME certificate alias, and returns the
 * chosen alias to the calling activity as its result. onResume requires a "sender" PendingIntent
 * extra and opens the certificate store. It then starts AliasLoader, which reads and sorts the
 * aliases on a background thread and hands a CertificateAdapter to showCertChooser on the main
 * thread. The adapter fills each row's subject lazily through CertLoader tasks. Every exit goes
 * through finishWithAlias: RESULT_OK with the alias in EXTRA_TEXT, or RESULT_CANCELED with no
 * data.
 */
package com.lge.email.ui.smime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.SmimeController;
import com.lge.email.smime.io.SmimeCertInstallerMain;
import com.lge.email.smime.io.SmimeCertificateManager;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.util.SystemUtil;
import com.lge.smime.SmimeLog;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.x509.X509Name;

public class SmimeKeyChainActivity extends Activity {

    /**
     * Only checked for presence; a missing "sender" extra cancels the activity at once in
     * onResume.
     */
    private PendingIntent senderIntent;
    /**
     * Created on the first onResume and reused afterwards; AliasLoader and CertLoader read it on
     * background threads, so it must be set before loadAliases runs.
     */
    private SmimeCertificateManager certStore;
    /**
     * The chooser currently built; showCertChooser will not build another while this one is
     * showing, so callers that want a rebuilt list must dismiss it first.
     */
    private Dialog dialog;
    /**
     * Taken from the "accountId" extra, -1 when absent; used only to clear that account's stored
     * alias after a successful delete.
     */
    private int accountId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ThemeUtil.applyTheme((Context) this);

        // The window has no title and a transparent background, so only the chooser dialog is
        // visible over the previous screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        accountId = intent.getIntExtra("accountId", -1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs again when the installer or creator activity returns, so the aliases are
        // reloaded and the chooser is rebuilt with any new certificate.
        final Intent intent = getIntent();
        senderIntent = intent.getParcelableExtra("sender");
        if (senderIntent == null) {
            finishWithAlias(null);
        } else {
            // If the store cannot be opened, the activity cancels and returns before any
            // background task can touch a null certStore.
            try {
                if (certStore == null) {
                    certStore = new SmimeCertificateManager(this);
                }    
            } catch (Exception e) {
                finishWithAlias(null);
                return;
            }
            
            loadAliases();
        }
    }

    private void loadAliases() {
        new AliasLoader().execute();
    }

    private void showCertChooser(final CertificateAdapter adapter) {
        // Stops a repeated onResume from stacking a second chooser on top of one that is still
        // open.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View footer = View.inflate(this, R.layout.smime_cert_chooser_footer, null);
        final ListView list = (ListView)View.inflate(this, R.layout.smime_cert_chooser, null);
        // The footer is added before setAdapter, as older ListView versions require.
        list.addFooterView(footer, null, false);
        list.setAdapter(adapter);
        list.setItemsCanFocus(true);
        builder.setView(list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row, redraws rows so each CheckedTextView matches the list's
                // checked position, and enables Allow only while a row is checked.
                list.setItemChecked(position, true);
                adapter.notifyDataSetChanged();
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                        list.getCheckedItemPosition() >= 0);
            }
        });

        // An empty list changes the negative label to Cancel and changes the title. It also omits
        // the Allow button and leaves Delete hidden.
        boolean loadedNoAliases = adapter.aliases.isEmpty();
        builder.setNegativeButton(loadedNoAliases ?
                android.R.string.cancel : R.string.deny_button, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // cancel() rather than dismiss(), so the OnCancelListener below finishes the
                // activity with no alias.
                dialog.cancel();
            }
        });

        final Resources res = getResources();
        final String title;
        if (loadedNoAliases) {
            title = res.getString(R.string.title_no_certs);
        } else {
            title = res.getString(R.string.title_select_cert);
            // Preselection example: with aliases [a, b, c] and extra "b", row 1 is checked. With
            // extra "z", nothing is checked and Allow starts disabled. With no extra, row 0 is
            // checked.
            final String preselectedAlias = getIntent().getStringExtra("alias");
            if (preselectedAlias != null) {
                int checkedPosition = adapter.aliases.indexOf(preselectedAlias);
                if (checkedPosition != -1) {
                    list.setItemChecked(checkedPosition, true);
                }
            } else if (adapter.aliases.size() >= 1) {
                list.setItemChecked(0, true);
            }
            builder.setPositiveButton(R.string.allow_button,
                    new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    int checkedPosition = list.getCheckedItemPosition();
                    String alias = (checkedPosition >= 0) ? adapter.getAlias(checkedPosition) : null;
                    finishWithAlias(alias);
                }
            });
        }

        builder.setTitle(title);

        dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so Allow's initial enabled state is
        // set here from the preselection.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setEnabled(list.getCheckedItemPosition() >= 0);
            }
        });

        String message = null;
        // The presence of this environment variable picks the message that mentions an SD card;
        // without it, the internal-storage message is used.
        String extSdCardPath = System.getenv("EXTERNAL_ADD_STORAGE");
        if (extSdCardPath == null) {
            SmimeLog.d("SD card is not supported!");
            // In right-to-left locales each extension is wrapped in U+202A and U+202C, so it stays
            // left-to-right and the dot does not jump to the far side.
            message = SystemUtil.isRTLLocale() ?
                    String.format(res.getString(R.string.install_new_cert_message_internal_storage),
                    "\u202a.pfx\u202c", "\u202a.p12\u202c") :
                        String.format(res.getString(R.string.install_new_cert_message_internal_storage), ".pfx", ".p12");
        } else {
            SmimeLog.d("SD card is supported!");
            message = SystemUtil.isRTLLocale() ?
                    String.format(res.getString(R.string.install_new_cert_message),
                    "\u202a.pfx\u202c", "\u202a.p12\u202c") : 
                        String.format(res.getString(R.string.install_new_cert_message), ".pfx", ".p12");
        }
        TextView installMsg = (TextView) footer.findViewById(R.id.cert_chooser_install_message);
        installMsg.setText(message);

        Button installButton = (Button) footer.findViewById(R.id.cert_chooser_install_button);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // dismiss() does not fire the cancel listener, so the activity stays open. When
                // the installer returns, onResume shows a fresh chooser.
                dialog.dismiss();
                Intent intent = new Intent(SmimeKeyChainActivity.this, SmimeCertInstallerMain.class);
                intent.setAction("android.credentials.INSTALL");
                SmimeKeyChainActivity.this.startActivity(intent);
            }
        });

        Button createButton = (Button) footer.findViewById(R.id.cert_chooser_create_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
                Intent intent = new Intent(SmimeKeyChainActivity.this, SmimeCreateCertificateActivity.class);
                SmimeKeyChainActivity.this.startActivity(intent);
            }
        });

        // Delete is offered only when there is something to delete.
        if (!loadedNoAliases) {
            Button deleteButton = (Button) footer.findViewById(R.id.cert_chooser_delete_button);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    String alias = null;
                    int checkedPosition = list.getCheckedItemPosition();
                    if (checkedPosition >= 0) {
                        alias = adapter.getAlias(checkedPosition);
                    }
                    if (alias != null) {
                        // Nothing happens when no row is checked.
                        confirmDelete(alias);
                    }
                }
            });
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                finishWithAlias(null);
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void confirmDelete(final String alias) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Resources res = getResources();
        builder.setMessage(String.format(res.getString(R.string.popup_desc_delete_one_certificate), alias));
        builder.setPositiveButton(R.string.delete_action,
                new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chooser is dismissed so that the isShowing guard in showCertChooser lets
                // loadAliases rebuild it with the updated list.
                SmimeKeyChainActivity.this.dialog.dismiss();
                // On success, the account's stored alias is set to null whether or not it was the
                // deleted one. The list is reloaded whether or not the delete succeeded.
                if (certStore.deleteEntry(alias)) {
                    SmimeController.get().setCertificateAlias(accountId, null);
                    SmimeLog.info("succeed to delete private key and preference");
                } else {
                    SmimeLog.d("failed to delete private key");
                }
                loadAliases();
            }
        });
        builder.setNegativeButton(R.string.cancel_action,
                new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void finishWithAlias(String alias) {
        // A null alias means the user chose nothing, so no data Intent is attached.
        if (alias == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(Intent.EXTRA_TEXT, alias);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always cancels with no alias instead of only closing the dialog.
        finishWithAlias(null);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView aliasView;
        TextView subjectView;
        CheckedTextView selectedView;
    }

    private class CertificateAdapter extends BaseAdapter {
        /**
         * Sorted aliases; row positions index this list and loadedSubjects in parallel.
         */
        private final List<String> aliases;
        /**
         * Subject per position, null until its CertLoader finishes or when no chain was found.
         */
        private final List<String> loadedSubjects = new ArrayList<String>();
        /**
         * Subject TextViews that have a load in flight, so a recycled view is not handed a second
         * task.
         */
        private final List<TextView> pendingViews = new ArrayList<TextView>();

        private CertificateAdapter(List<String> aliases) {
            this.aliases = aliases;
            // Pre-filled with nulls so CertLoader can set() any position. For example, 3 aliases
            // give [null, null, null].
            loadedSubjects.addAll(Collections.nCopies(aliases.size(), (String) null));
        }

        @Override
        public int getCount() {
            return aliases.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlias(position);
        }

        public String getAlias(int position) {
            return aliases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(SmimeKeyChainActivity.this).inflate(
                        R.layout.smime_cert_item, parent, false);

                holder = new ViewHolder();
                holder.aliasView = (TextView) view.findViewById(R.id.cert_item_alias);
                holder.subjectView = (TextView) view.findViewById(R.id.cert_item_subject);
                holder.selectedView = (CheckedTextView) view.findViewById(R.id.cert_item_selected);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String alias = aliases.get(position);
            holder.aliasView.setText(alias);
            holder.subjectView.setTag(Integer.valueOf(position));
            String subject = loadedSubjects.get(position);
            // A load starts only when the subject is unknown and this view is not already waiting.
            // Otherwise the cached subject is shown, which is null (blank) while this view's
            // earlier load is pending.
            if (subject == null && pendingViews.indexOf(holder.subjectView) == -1) {
                pendingViews.add(holder.subjectView);
                new CertLoader(position, holder.subjectView).execute();
            } else {
                holder.subjectView.setText(subject);
            }

            ListView list = (ListView) parent;
            int checkedPosition = list.getCheckedItemPosition();
            // The check mark follows the ListView's single checked position, not any state in the
            // adapter.
            holder.selectedView.setChecked(position == checkedPosition);

            return view;
        }

        private class CertLoader extends AsyncTask<Void, Void, String> {

            private final int position;
            private final TextView certView;

            private CertLoader(int position, TextView certView) {
                this.position = position;
                this.certView = certView;
            }

            @Override
            protected String doInBackground(Void... none) {
                final String alias = aliases.get(position);

                // Runs off the main thread and reads the chain for this position's alias; a
                // missing or empty chain yields a null subject.
                X509Certificate cert[] = certStore.getCertificateChain(alias);
                if (cert == null || cert.length < 1) {
                    return null;
                }
                // The subject of the first certificate is re-parsed from its DER encoding. With
                // reverse set to true, RDNs print in reverse order, so an encoding ordered C, O,
                // CN prints as CN=…, O=…, C=….
                return X509Name.getInstance(
                        cert[0].getSubjectX500Principal().getEncoded()).toString(true,
                        X509Name.DefaultSymbols);
            }

            @Override
            protected void onPostExecute(String subject) {
                // Runs on the main thread. The subject is cached for its position, and the view is
                // released from pendingViews so later binds of that view can start new loads.
                loadedSubjects.set(position, subject);
                pendingViews.remove(certView);
                if (Integer.valueOf(position).equals(certView.getTag())) {
                    certView.setText(subject);
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    private class AliasLoader extends AsyncTask<Void, Void, CertificateAdapter> {
        @Override
        protected CertificateAdapter doInBackground(Void... none) {
            final String[] aliasArray = certStore.getAliases();
            List<String> aliases;
            // A null result from the store is treated as no aliases, which leads to the empty-list
            // chooser.
            if (aliasArray == null) {
                aliases = Collections.emptyList();
            } else {
                aliases = Arrays.asList(aliasArray);
            }
            // Arrays.asList is backed by aliasArray, so this sorts that array in place; the
            // adapter's positions follow this order.
            Collections.sort(aliases);
            return new CertificateAdapter(aliases);
        }
        @Override
        protected void onPostExecute(CertificateAdapter adapter) {
            // Called on the main thread. After a delete the old dialog was already dismissed, so a
            // new one is built.
            showCertChooser(adapter);
        }
    }
}

/*
 * Runs the OAuth authorization-code sign-in for one email address and reports a numeric result
 * code to the activity that launched it. For providers with OpenID support, it sends the user to
 * OAuthAuthorizationActivity in a separate task. The response URL then comes back through an
 * observer on the shared OAuthResultData and a round trip through OAuthResumeTaskActivity and
 * onActivityResult. Other providers load the authorize page in an embedded WebView, whose client
 * catches the redirect. Both paths meet in handleRedirectUrl, which checks the error and state
 * parameters and hands the code to OAuthTokenRetriveTask; every outcome ends in finishWithResult.
 */
package com.lge.email.ui.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.setupwizardlib.GlifLayout;
import com.lge.android.email.mail.internet.OAuthProvider;
import com.lge.email.R;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.data.OAuthResultData;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.ConnectivityUtil;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

// Signs an account in via OAuth, either in an embedded WebView or through the browser
public class OAuthAuthenticationActivity extends Activity {

	private Context mContext;
	public String mEmail;
	/**
	 * Copied from OAuthResultData by the observer's delayed task just before
	 * OAuthResumeTaskActivity is started, and read by onActivityResult when that activity returns.
	 */
	private String mResponseUrl;
	boolean mIsSetupWizard;
	public String mHeaderText;
	private LinearLayout mUpdating;
	private OAuthProvider mProvider;
	private String mLoginHint;
	private WebView webView;
	/**
	 * Registered with the OAuthResultData singleton only on the browser path, and removed in
	 * onDestroy so later notifications don't reach a finished activity.
	 */
	private Observer mUrlResponseObserver;
    /**
     * Set only after OAuthAuthorizationActivity has been started, so onResume can tell a return
     * from the browser flow apart from the first resume.
     */
    private boolean mAuthorizationStarted;
	/**
	 * State sent in the authorize URL; extractAuthCode rejects a response whose state differs,
	 * unless this is empty.
	 */
	private String mState;

    /**
     * Error tokens matched by substring in handleErrorResponse after the error text has been
     * normalized.
     */
    private final String errorAccessDenied = "access_denied";
    private final String errorServerError = "server_error";
    private final String errorTemporarilyUnavailable = "temporarily_unavailable";

	public OAuthAuthenticationActivity() {
		super();
	}

	/**
	 * Starts the flow with request code 111; the result code the parent later receives is one of
	 * those set in finishWithResult.
	 */
	public static void launch(Activity parent, String emailAddress,
			boolean isSetupWizard) {
		Intent intent = new Intent(parent, OAuthAuthenticationActivity.class);
		intent.putExtra("emailAddress", emailAddress);
		intent.putExtra("isSetupwizard", isSetupWizard);
		parent.startActivityForResult(intent, 111);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

		LGEmailLog.d("[OAuth][lifecycle] onActivityResult Task Resumed ");

        // 112 is the request code used for OAuthResumeTaskActivity, which always returns
        // RESULT_OK; this callback runs before onResume, so the response URL is already stored
        // when onResume checks it.
        if(requestCode == 112 && resultCode == Activity.RESULT_OK){
		   handleRedirectUrl(mResponseUrl);
        }

    }

    // result codes: 1 success, 2 canceled, 3 failed, 4 network or server problem
    private void finishWithResult(MSRETURN resCode, Intent result) {

		// Stays 4 when offline and for the connect-fail, server-error and busy codes. For example,
		// eMSR_FAIL_NETWORK_SERVER_BUSY shows the overload toast and returns 4, and an offline
		// device returns 4 even for eMSR_SUCCESS.
		int iResultCode = 4;

        if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(this, getString(R.string.sp_Network_unavailable_NORMAL),
                    Toast.LENGTH_SHORT);
        } else {
            switch (resCode) {

                case eMSR_SUCCESS:
                    iResultCode = 1;
                    break;

                case eMSR_FAIL_NETWORK_CANCELED:
                    iResultCode = 2;
                    break;

                case eMSR_FAIL_ACCOUNT_AUTH_FAIL:
                    iResultCode = 3;
					ToastEx.showToast(this,
							getString(R.string.sp_not_authenticated),
							Toast.LENGTH_SHORT);
                    break;

                case eMSR_FAIL_NETWORK_CONNECT_FAIL:
                    ToastEx.showToast(this, getString(R.string.sp_cannot_connect_to_server),
                            Toast.LENGTH_SHORT);
                    break;

                case eMSR_FAIL_NETWORK_SERVER_ERROR:
                    ToastEx.showToast(this,
                            getString(R.string.weather_server_unavailable_NORMAL),
                            Toast.LENGTH_SHORT);
                    break;

                case eMSR_FAIL_NETWORK_SERVER_BUSY:
                    ToastEx.showToast(this,
							getString(R.string.sp_cannot_connect_to_the_server_due_to_overload),
							Toast.LENGTH_SHORT);
                    break;

                case eMSR_FAIL_UNKNOWN:
                default:
                    iResultCode = 3;
                    break;
            }
        }

		LGEmailLog.d("[OAuth] displayResultAndFinish resCode : " + resCode
				+ " result: " + iResultCode);

		// result is null on every path except token success, where it carries the task's data.
		setResult(iResultCode, result);
		finish();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        CookieSyncManager.createInstance(this);
		// Clears the WebView cookie store so the embedded sign-in page does not reuse an earlier
		// session.
		CookieManager.getInstance().removeAllCookie();
		LGEmailLog.d("[OAuth][lifecycle] onCreate ");

		Intent intent = getIntent();
		mContext = getApplicationContext();
		mEmail = intent.getStringExtra("emailAddress");
		mLoginHint = mEmail;

		// finish without setResult leaves the caller with RESULT_CANCELED.
		if (TextUtils.isEmpty(mEmail)) {
			LGEmailLog.e("[OAuth] mEmail address is null");
			finish();

		} else {
			mIsSetupWizard = intent.getBooleanExtra("isSetupwizard", false);
			mProvider = new OAuthProvider(mContext, mEmail);

            if(mEmail.startsWith("@")) mLoginHint=""; // don't add loginhint for customdomains

			// An empty client ID would give an unusable authorize URL, so the activity ends here,
			// again with RESULT_CANCELED.
			if (TextUtils.isEmpty(mProvider.getClientId())) {

				LGEmailLog
						.e("[OAuth] cannot proceed mProvider or  ClientId is invalid !!");
				finish();

			} else {

				// The layout must be set before either path, since loadWebView looks up the
				// WebView inside it.
				setUpComponent();

                if(mProvider.isOpenIdSupported()) {
					// Registered before the browser activity is launched, so a response stored
					// later cannot be missed.
					registerResponseObserver();
					Handler handler = new Handler();
					// Runs 200 ms later rather than inside onCreate; the authorize URL, and with
					// it mState, is built only when this task runs.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Uri authorizeRequestUrl = buildAuthorizeUrl();
							Intent intent = new Intent(mContext,
									OAuthAuthorizationActivity.class);
                            intent.putExtra("authorizeRequestUrl", authorizeRequestUrl.toString());
							intent.putExtra("emailAddress", mEmail);
							intent.putExtra("isSetupwizard", mIsSetupWizard);
                            // The browser flow runs in its own task, kept out of recents; its
                            // result returns only through OAuthResultData, not as an activity
                            // result.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							startActivity(intent);

                            mAuthorizationStarted = true;
						}
					}, 200);
				} else {
					loadWebView();
				}
			}
		}

	}

    @Override
    protected void onResume() {
        super.onResume();
        LGEmailLog.d("[OAuth][lifecycle] onResume webOauth started: " + mAuthorizationStarted);

        // Coming back here after the browser flow started, but with no stored response URL, is
        // treated as the user backing out and reported as canceled (result 2 when online).
        if(mAuthorizationStarted && TextUtils.isEmpty(OAuthResultData.getInstance().getOAuthResponseUrl())){
            LGEmailLog.w("[OAuth][lifecycle] Resuming without responseUrl, exiting activity");
            finishWithResult(MSRETURN.eMSR_FAIL_NETWORK_CANCELED, null);
        }
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		LGEmailLog.d("[OAuth][lifecycle] onDestroy ");
        // Must run here because the observer holds a reference to this activity.
        unregisterResponseObserver();
	}

	/**
	 * Embedded path: JavaScript is turned on for the provider's sign-in page, and MyWebViewClient
	 * intercepts navigation to the redirect URI. Building the URL here also sets mState for the
	 * later check.
	 */
	public void loadWebView() {
		/* set up webView */
		// Make sure that scripts are enabled for the WebView
		webView = (WebView) findViewById(R.id.aouthwebview);
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		LGEmailLog.d("[OAuth][lifecycle] loadWebView calling loadUrl ");

        Uri authorizeRequestUrl = buildAuthorizeUrl();
        String uri = authorizeRequestUrl.toString();
		webView.loadUrl(uri);
	}

	/**
	 * Chooses the setup-wizard layout with a GLIF header or the plain layout. Both must contain
	 * oauthupdating, which stays visible until a WebView page finishes, so on the browser path it
	 * is never hidden.
	 */
	public void setUpComponent() {

		LGEmailLog.d("[OAuth][lifecycle] setComponent UI mIsSetupWizard: "
				+ mIsSetupWizard);

		if (mIsSetupWizard) {
			ThemeUtil.applyWizardTheme(this);

			setContentView(R.layout.account_setup_oauth_setupwizard);
			mHeaderText = getString(R.string.setaccount_sign_in);

			GlifLayout layout = (GlifLayout) findViewById(R.id.account_setup_oauth_setupwizard_layout);
			TextView headerTextView = layout.getHeaderTextView();
			headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
			layout.setHeaderText(mHeaderText);
			SetupWizardUtil.hideActionBar(this, getActionBar());

		} else {
			setContentView(R.layout.account_setup_oauth);
		}
		mUpdating = (LinearLayout) findViewById(R.id.oauthupdating);
		mUpdating.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		LGEmailLog.d("[OAuth][lifecycle] onConfigurationChanged ");
		super.onConfigurationChanged(newConfig);

		Window window = getWindow();
		// Re-reads the window background from the current theme, since this callback is invoked in
		// place of recreating the activity.
		TypedArray typedArray = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		final Drawable backgroundDrawable = typedArray.getDrawable(0);
		typedArray.recycle();
		if (window != null && backgroundDrawable != null) {
			window.setBackgroundDrawable(backgroundDrawable);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LGEmailLog.d("[OAuth][lifecycle] onSaveInstanceState ");

		super.onSaveInstanceState(outState);
	}

	/**
	 * Appends response_type, client_id, redirect_uri, scope, an optional resource, state,
	 * login_hint and a language parameter. The provider supplies that parameter's name, and its
	 * value is the default locale's language, such as en. Each call overwrites mState with
	 * getState's value, so only the last built URL's state passes extractAuthCode.
	 */
	private Uri buildAuthorizeUrl() {

		Uri.Builder builder = Uri.parse(mProvider.getAuthEndpoint())
				.buildUpon()
				.appendQueryParameter("response_type",
						mProvider.getResponseType())
				.appendQueryParameter("client_id", mProvider.getClientId())
                .appendQueryParameter("redirect_uri", mProvider.getRedirectUri())
				.appendQueryParameter("scope", mProvider.getScope());

		// resource is added only when the provider defines one, while login_hint is always added,
		// even when empty.
		if (mProvider.getResource() != null) {
			builder.appendQueryParameter("resource", mProvider.getResource());
		}

		mState = mProvider.getState();
		builder.appendQueryParameter("state", mState)
				.appendQueryParameter("login_hint", mLoginHint)
				.appendQueryParameter(mProvider.getLanguageParameter(),
						Locale.getDefault().getLanguage());

		return builder.build();
	}

	/**
	 * Only the redirect check ends the embedded flow; load, HTTP and SSL errors are logged and
	 * leave the page as it is.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			LGEmailLog.d("[OAuth][WebView] onPageFinished");
			// Hides the progress panel once the first page has loaded.
			mUpdating.setVisibility(View.GONE);

			view.requestLayout();
		}

		@Override
		public void onReceivedError(WebView webView, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(webView, request, error);
			LGEmailLog.e("[OAuth][WebView] onReceivedError");

			if (error != null) {
				LGEmailLog.e("[OAuth][WebView] error.getErrorCode() : "
						+ error.getErrorCode());
				if (error.getDescription() != null) {
					LGEmailLog
							.e(" [OAuth][WebView] error.getDescription()"
									+ error.getDescription().toString());
				}
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			LGEmailLog.e("[OAuth][WebView] onReceivedHttpError");

			if (errorResponse != null) {
				LGEmailLog
						.e("[OAuth][WebView] errorResponse.getStatusCode() : "
								+ errorResponse.getStatusCode()
								+ " errorResponse.getReasonPhrase() : "
								+ errorResponse.getReasonPhrase());
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// The base implementation cancels the load, so a page with a certificate error is not
			// shown.
			super.onReceivedSslError(view, handler, error);

			LGEmailLog.e("[OAuth][WebView] onReceivedSslError");
			if (error != null) {
				LGEmailLog.e("[OAuth][WebView] error : " + error.toString());
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			boolean rc = false;

            // Cuts at the last '?', so for <redirect URI>?code=abc&state=xyz the compared part is
            // the redirect URI itself and the full URL is handled. Returning true keeps the
            // WebView from loading the redirect target.
            int callbackUrlEndIndex = url.lastIndexOf('?');
            String urlWithoutQueryParams =
                    callbackUrlEndIndex == -1 ? url : url.substring(0, callbackUrlEndIndex);

            if (TextUtils.equals(urlWithoutQueryParams,
                    mProvider.getRedirectUri())) {
	            rc = true;
				LGEmailLog
						.d("[OAuth][WebView] redirect received start TokenExchange ");

                handleRedirectUrl(url);
			}

            return rc;
		}
	}

	/*
	 * Initiate background task to retrieve Oauth token
	 */
	private void retrieveToken(String oauth_token) {

		// Does nothing for a null or empty code, which is what extractAuthCode returns after it
		// has already finished the activity on an error or state mismatch. Otherwise both task
		// callbacks end the activity through finishWithResult.
		if (!TextUtils.isEmpty(oauth_token)) {
			OAuthTokenRetriveTask task = new OAuthTokenRetriveTask(mContext,
					oauth_token, mEmail, new IOAuthTokenRetriveTask() {

						@Override
						public void onTokenRetrieveSuccess(Intent data) {
							finishWithResult(MSRETURN.eMSR_SUCCESS, data);

						}

						@Override
						public void onTokenRetrieveFailure(
								MSRETURN errorCode) {
                            finishWithResult(errorCode, null);
						}
					});
			task.execute();
		}

	}

	/**
	 * An error parameter takes precedence. The state comparison applies only when a state was
	 * sent, and a response with no state fails it. Returns the code only on the last branch and
	 * null otherwise.
	 */
	private String extractAuthCode(Uri authResponseUri) {

		String oauthCode = null;

		if (!TextUtils.isEmpty(authResponseUri
				.getQueryParameter("error"))) {
			LGEmailLog.w("[OAuth] error returned in responseUrl : "
					+ authResponseUri
							.getQueryParameter("error"));
            handleErrorResponse(authResponseUri.getQueryParameter("error"));

		} else if (!TextUtils.isEmpty(mState)
				&& !TextUtils.equals(mState, authResponseUri.getQueryParameter("state"))) {
			LGEmailLog.w("[OAuth] state in responseUrl does not match the request");
			finishWithResult(MSRETURN.eMSR_FAIL_UNKNOWN, null);

		} else {

			oauthCode = authResponseUri.getQueryParameter("code");

		}
		return oauthCode;
	}

    private void handleErrorResponse(String errorstr) {
        MSRETURN errorCode;

        // Lowercases the text and turns each run of non-letters into '_'. So 'Access Denied'
        // becomes access_denied and 'server-error' becomes server_error. Substring matching then
        // also accepts longer tokens such as access_denied_by_user.
        errorstr = errorstr.toLowerCase().replaceAll("[^a-zA-Z]+", "_");

        if (errorstr.contains(errorAccessDenied))
            errorCode = MSRETURN.eMSR_FAIL_ACCOUNT_AUTH_FAIL;
        else if (errorstr.contains(errorServerError))
            errorCode = MSRETURN.eMSR_FAIL_NETWORK_SERVER_ERROR;
        else if (errorstr.contains(errorTemporarilyUnavailable))
            errorCode = MSRETURN.eMSR_FAIL_NETWORK_SERVER_BUSY;
        else {
            // Any other error, for example invalid_request, ends as unknown, which
            // finishWithResult reports as 3 when online.
            errorCode = MSRETURN.eMSR_FAIL_UNKNOWN;
        }

        finishWithResult(errorCode, null);
    }

	private void registerResponseObserver(){

       // update may run on the notifying thread, and new Handler() binds to that thread's looper,
       // so that thread must have one. After 200 ms the stored URL is copied and
       // OAuthResumeTaskActivity is started for request 112. Its immediate RESULT_OK leads to
       // onActivityResult handling the URL.
       mUrlResponseObserver = new Observer() {

           @Override
           public void update(Observable observable, Object arg) {

			LGEmailLog
							.d("[OAuth] responseUrl change notification received !");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mResponseUrl = OAuthResultData.getInstance().getOAuthResponseUrl();
                        Intent intent = new Intent(mContext, OAuthResumeTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 112);
                    }
                }, 200);
            }
        };

		OAuthResultData.getInstance().addObserver(mUrlResponseObserver);
	}

	private void unregisterResponseObserver(){

		if (mUrlResponseObserver != null) {
			LGEmailLog.d("[OAuth] unregistered url response observer");
           OAuthResultData.getInstance().deleteObserver(mUrlResponseObserver);
		}
	}

	/**
	 * Shared end point of both paths; an empty URL counts as an unknown failure, which is result 3
	 * when online.
	 */
	private void handleRedirectUrl(String responseUrl){
        if(!TextUtils.isEmpty(responseUrl)) {

            Uri authResponseUri = Uri.parse(responseUrl);
            String authCode = extractAuthCode(authResponseUri);
		    retrieveToken(authCode);

        } else {
            finishWithResult(MSRETURN.eMSR_FAIL_UNKNOWN, null);
        }
	}
}

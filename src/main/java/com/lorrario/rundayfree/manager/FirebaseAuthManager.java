/*
 * Runs social sign-in with Google or Facebook, turns the provider token into a Firebase sign-in,
 * and then fetches and stores a fresh Firebase ID token. getInstance creates one shared instance
 * on first use and rebinds it to the given Activity on later calls. For Google, startGoogleSignIn
 * launches the sign-in screen, the caller hands the result to handleGoogleSignInResult, and
 * control then passes to signInWithCredential and requestIdToken. Each step reports through the
 * ChoiceCallback and shows or hides one shared progress dialog. Both sign-out methods clear the
 * stored token.
 */
package com.lorrario.rundayfree.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.callback.ChoiceCallback;
import com.lorrario.rundayfree.util.LogUtil;

import f.c.a.b.j.h_2;

public class FirebaseAuthManager {

    /**
     * Firebase 를 이용한 소셜로그인 인증 토큰을 관리한다.
     *  - 소셜 로그인(구글, 페북) 실행
     *  - FirebaseAuth 를 이용한 사용자 정보 요청
     *  - IdToken 요청
     *
     */

    static FirebaseAuthManager instance;

    /**
     * Later calls keep the Google client and CallbackManager built for the first Activity. They
     * replace only activity, the progress dialog and the LoginButton.
     */
    public static FirebaseAuthManager getInstance(Activity activity){
        if (instance == null){
            instance = new FirebaseAuthManager(activity);
        }else {
            instance.setActivity(activity);
        }
        return instance;
    }

    // 소셜 로그인 종류
    public enum SnsType {
        GOOGLE("google"),
        FACEBOOK("facebook");

        String value;

        SnsType(String value) {
            this.value = value;
        }

        /**
         * Supplies the label used in the success and failure log lines below.
         */
        public String getValue() {
            return value;
        }
    }
    Activity activity;

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Created once in the constructor and kept across setActivity calls. getCallbackManager
     * exposes it.
     */
    CallbackManager callbackManager; // 페이스북 로그인 콜백
    GoogleSignInClient googleSignInClient; // 구글 로그인 클라이언트

    /**
     * Static, but assigned in the constructor, so it is null until the first getInstance call.
     */
    static FirebaseAuth firebaseAuth; // 구글, 페이스북에서 받은 인증 정보를 이용해 Firebase 인증을 하기위한 인스턴스
    /**
     * Set only by a successful requestIdToken and cleared by both sign-out methods. Until then
     * getToken returns null.
     */
    String token; // IdToken 값

    ProgressDialog progressDialog; // 로그인시 사용할 progressBar

    LoginButton loginButton;

    private FirebaseAuthManager(Activity activity) {
        this.activity = activity;

        // firebase auth 사용 준비
        firebaseAuth = FirebaseAuth.getInstance();

        initGoogleSignIn(); // 구글 로그인 사용 준비
        initCallbackManager();
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
        // Dropped so that showProgressDialog builds the next dialog on the new Activity rather
        // than the old one.
        progressDialog = null;

        initLoginButton();
    }

    private void initCallbackManager() {
        // CallbackManager for facebook login
        callbackManager = CallbackManager.Factory.create();
        initLoginButton();
    }

    private void initGoogleSignIn() {
        GoogleSignInOptions.Builder signInOptionBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.p);
        // The web client ID comes from the string resource google_web_client_id.
        signInOptionBuilder.a(activity.getString(R.string.google_web_client_id));
        signInOptionBuilder.b();

        GoogleSignInOptions gso = signInOptionBuilder.build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);

    }

    public void initLoginButton() {
        /**
         * 페이스북 로그인 버튼을 동작시키기 위해서 실제 버튼을 이용.
         */

        loginButton = new LoginButton(activity);
        loginButton.setReadPermissions("email", "public_profile");
    }

    private void showProgressDialog() {
        // Built once per Activity as indeterminate, not cancelable and showing text_5021. Later
        // calls only re-show it if it is hidden.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.text_5021));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

        }

        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /** FIREBASE AUTH */

    /* 현재 사용자 정보를 가져온다. */
    public FirebaseUser getCurrentUser(){
        return firebaseAuth.getCurrentUser();
    }

    private void signInWithCredential(final SnsType type, String token, final ChoiceCallback callback) {

        // On success the dialog stays up through requestIdToken, which hides it. Here it is hidden
        // only on failure.
        showProgressDialog();

        AuthCredential credential = null;
        switch (type) {
            case GOOGLE:
                // For GOOGLE the token is passed as the ID token with no access token. For
                // FACEBOOK it is passed as the access token.
                credential = GoogleAuthProvider.getCredential(token, null);
                break;

            case FACEBOOK:
                credential = FacebookAuthProvider.getCredential(token);
                break;
        }

        firebaseAuth.signInWithCredential(credential).a(activity, new f.c.a.b.j.c<AuthResult>() {
            @Override
            public void a(@NonNull h_2<AuthResult> task) {

                // On the true branch the callback is not called here. requestIdToken calls it
                // later and hides the dialog.
                if (task.e()) {

                    LogUtil.log("Firebase auth - " + type.getValue() + " : success");
                    requestIdToken(type, callback);

                } else {
                    LogUtil.logError("Firebase auth - " + type.getValue() + " : failure" + task.a());

                    // 인증 실패 시 callback 을 실패로 처리한다.
                    if (callback != null) callback.onConveyData(false);

                    dismissProgressDialog();
                }
            }
        });
    }
    /* 사용자 정보로부터 IdToken을 가져온다. */
    public void requestIdToken(final SnsType type, final ChoiceCallback callback) {

        showProgressDialog();

        // getCurrentUser() is dereferenced directly, so a signed-in user is required. The true
        // argument asks Firebase to refresh the token rather than reuse a cached one.
        getCurrentUser().getIdToken(true).a(new f.c.a.b.j.c<GetTokenResult>() {
            @Override
            public void a(@NonNull h_2<GetTokenResult> task) {
                if (task.e()) {
                    LogUtil.log("Firebase auth token - " + type.getValue() + " : success");
                    // Stored before the callback runs, so getToken already returns the new value
                    // inside onConveyData(true).
                    token = task.b().c();

                    if (callback != null) callback.onConveyData(true);
                } else {
                    LogUtil.logError("Firebase auth token - " + type.getValue() + " : failure" + task.a());

                    if (callback != null) callback.onConveyData(false);
                }

                // Runs on both branches, after the callback has been notified.
                dismissProgressDialog();
            }
        });
    }

    public void startGoogleSignIn(int requestCode) {
        LogUtil.log("googleSignIn()");
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The Activity receives the result under requestCode, and handleGoogleSignInResult takes
        // its Intent.
        activity.startActivityForResult(signInIntent, requestCode);
    }

    public void handleGoogleSignInResult(Intent data, ChoiceCallback callback) {
        h_2<GoogleSignInAccount> tasks = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // If an ApiException is thrown here, the catch below logs it and hides the dialog
            // without calling callback.
            GoogleSignInAccount account = tasks.a(ApiException.class);
            LogUtil.log("Google account.getId() : " + account.w());
            signInWithCredential(SnsType.GOOGLE, account.y(), callback);

        } catch (ApiException e) {

            LogUtil.logException("Google sign in failed", e);
            dismissProgressDialog();
        }
    }

    public void googleSignOut2() {
        LogUtil.log("googleSignOut()");

        // Cleared first, so getToken returns null as soon as this method returns.
        token = null;
        firebaseAuth.b();

        //Google Signout
        googleSignInClient.j()
                .a(activity, new f.c.a.b.j.c<Void>() {
                    @Override
                    public void a(@NonNull h_2<Void> task) {
                    }
                });
    }
    public void facebookSignOut2(){
        LogUtil.log("facebookSignOut()");

        token = null;

        firebaseAuth.b();
        //Facebook Signout
        LoginManager.getInstance().logOut();
    }

    public String getToken() {
        return token;
    }
}

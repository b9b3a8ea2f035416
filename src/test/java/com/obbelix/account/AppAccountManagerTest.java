/*
 * Robolectric tests of the account layer: logging in must create a system account of the app's
 * type holding the token and profile, logging out must blank the token, and the manifest's
 * authenticator service must hand that token to callers of the platform binder interface.
 */
package com.obbelix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppAccountManagerTest {

    /**
     * Must equal the accountType in the authenticator's XML, as the second test checks; accounts
     * are looked up by this type.
     */
    private static final String TYPE = "com.aixue.teacher.hx.bailongma";

    @Test
    public void loginStoresTokenAndProfileAndLogoutClearsToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppAccountManager.init(app, new AccountConfig(TYPE, "authtoken_type_full", true));
        assertFalse(AppAccountManager.isLoggedIn());

        // The password is stored as passed, without change, as getPassword shows below.
        AppAccountManager.login("e14fcd72fc01736928c70c08a0328de5",
                new JSONObject("{\"teacher_id\":42,\"username\":\"\",\"phone\":\"13800000000\",\"token\":\"tok-1\"}"));

        AccountManager accountManager = AccountManager.get(app);
        Account account = accountManager.getAccountsByType(TYPE)[0];
        // The account name is AI_XUE here, not the username or phone from the login data.
        assertEquals("AI_XUE", account.name);
        assertEquals("tok-1", accountManager.peekAuthToken(account, "authtoken_type_full"));
        assertTrue(AppAccountManager.isLoggedIn());
        assertEquals("tok-1", AppAccountManager.getAuthToken());
        assertEquals(42L, AppAccountManager.getUserId());
        // username is empty in the login data, and getUserName yields the phone instead.
        assertEquals("13800000000", AppAccountManager.getUserName());
        assertEquals("e14fcd72fc01736928c70c08a0328de5", AppAccountManager.getPassword());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last recorded broadcast is checked, so other broadcasts sent earlier do not
        // matter.
        assertEquals("broadcast_action_token_update", broadcasts.get(broadcasts.size() - 1).getAction());

        AppAccountManager.logout();
        assertFalse(AppAccountManager.isLoggedIn());
        // Logout keeps the account but sets its token user data to an empty string.
        assertEquals("", accountManager.getUserData(account, "token"));
    }

    @Test
    public void declaredAuthenticatorServiceHandsOutTheStoredToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Looks up this package's services answering the authenticator action, with meta-data so
        // the XML resource id can be read.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA);
        ServiceInfo info = services.get(0).serviceInfo;
        assertEquals(AuthenticatorService.class.getName(), info.name);
        XmlResourceParser parser = app.getResources().getXml(
                info.metaData.getInt("android.accounts.AccountAuthenticator"));
        // Advances past the document start to the first start tag, whose accountType is checked.
        while (parser.next() != XmlResourceParser.START_TAG) { }
        assertEquals(TYPE, parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));

        AppAccountManager.init(app, new AccountConfig(TYPE, "authtoken_type_full", true));
        AppAccountManager.login("pwd", new JSONObject("{\"teacher_id\":7,\"token\":\"tok-2\"}"));
        // The binder call below runs as a caller holding ACCOUNT_MANAGER.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.setupService(AuthenticatorService.class).onBind(new Intent()));
        // A one-slot array lets the anonymous response write the result; it is read right after
        // the call, so the token must arrive synchronously.
        Bundle[] result = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { result[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { }
        }, AppAccountManager.getAccount(), "authtoken_type_full", new Bundle());
        assertEquals("tok-2", result[0].getString(AccountManager.KEY_AUTHTOKEN));
    }
}

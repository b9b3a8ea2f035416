// Stand-in for Lenovo's MIA MDM policy manager (android.app.mia.MiaMdmPolicyManager); its methods keep the obfuscated names the code calls.
package android.app.mia;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiaMdmPolicyManager {
    private final List<String> appWhiteList = new ArrayList<>();

    public MiaMdmPolicyManager(Context context) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void d(boolean enabled) {
    }

    public void e(boolean enabled) {
    }

    public void f(boolean enabled) {
    }

    /** Silent install: 1 when the APK file is there, -1 otherwise. */
    public int b(String apkPath) {
        return apkPath != null && new File(apkPath).isFile() ? 1 : -1;
    }

    public void a(String packageName) {
    }

    public void a(List<String> list) {
        appWhiteList.clear();
        appWhiteList.addAll(list);
    }

    public List<String> a() {
        return new ArrayList<>(appWhiteList);
    }
}

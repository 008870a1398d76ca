package com.utilities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.R;
import com.app.model.UpiAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpiAppUtils {

    /**
     * A fresh map is built on each call. Only the keys and logos are read later; the application
     * names set here are replaced by the system label.
     */
    private static HashMap<String, UpiAppModel> getOurUpiApps() {
        HashMap<String, UpiAppModel> ourUpiApps = new HashMap<>();

        UpiAppModel gpay = new UpiAppModel();
        gpay.setPackageName("com.google.android.apps.nbu.paisa.user");
        gpay.setApplicationName("GPay");
        gpay.setLogo(R.drawable.paymentapp_gpay);
        ourUpiApps.put(gpay.getPackageName(), gpay);


        UpiAppModel paytm = new UpiAppModel();
        paytm.setPackageName("net.one97.paytm");
        paytm.setApplicationName("PayTm");
        paytm.setLogo(R.drawable.paymentapp_paytm);
        ourUpiApps.put(paytm.getPackageName(), paytm);

        UpiAppModel amazon = new UpiAppModel();
        amazon.setPackageName("in.amazon.mShop.android.shopping");
        amazon.setApplicationName("AmazonPay");
        amazon.setLogo(R.drawable.paymentapp_amazonpay);
        ourUpiApps.put(amazon.getPackageName(), amazon);

        UpiAppModel bhim = new UpiAppModel();
        bhim.setPackageName("in.org.npci.upiapp");
        bhim.setApplicationName("BHIM");
        bhim.setLogo(R.drawable.paymentapp_bhim);
        ourUpiApps.put(bhim.getPackageName(), bhim);

        UpiAppModel whatsapp = new UpiAppModel();
        whatsapp.setPackageName("com.whatsapp");
        whatsapp.setApplicationName("WhatsApp");
        whatsapp.setLogo(R.drawable.paymentapp_whatsapp);
        ourUpiApps.put(whatsapp.getPackageName(), whatsapp);

        UpiAppModel cred = new UpiAppModel();
        cred.setPackageName("com.dreamplug.androidapp");
        cred.setApplicationName("CRED");
        cred.setLogo(R.drawable.paymentapp_cred);
        ourUpiApps.put(cred.getPackageName(), cred);

        UpiAppModel imobile = new UpiAppModel();
        imobile.setPackageName("com.csam.icici.bank.imobile");
        imobile.setApplicationName("iMobile");
        imobile.setLogo(R.drawable.paymentapp_imobilepay);
        ourUpiApps.put(imobile.getPackageName(), imobile);

        UpiAppModel hdfc = new UpiAppModel();
        hdfc.setPackageName("com.snapwork.hdfc");
        hdfc.setApplicationName("HDFC");
        hdfc.setLogo(R.drawable.paymentapp_hdfc);
        ourUpiApps.put(hdfc.getPackageName(), hdfc);

        UpiAppModel phonepe = new UpiAppModel();
        phonepe.setPackageName("com.phonepe.app");
        phonepe.setApplicationName("PhonePe");
        phonepe.setLogo(R.drawable.paymentapp_phonepe);
        ourUpiApps.put(phonepe.getPackageName(), phonepe);

        return ourUpiApps;
    }

    public static List<UpiAppModel> getInstalledUPIApps(PackageManager packageManager) {
        HashMap<String, UpiAppModel> ourUpiApps = getOurUpiApps();

        List<UpiAppModel> upiAppModelList = new ArrayList<>();
        Uri uri = Uri.parse(String.format("%s://%s", "upi", "pay"));
        Intent intent = new Intent();
        intent.setData(uri);
        List<ResolveInfo> appsList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (appsList != null) {
            // Each resolving activity is handled on its own, with no deduplication, so a package
            // with two matching activities yields two models.
            for (ResolveInfo resolveInfo : appsList) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Apps that handle UPI but are not in the table are left out.
                if (ourUpiApps.containsKey(activityInfo.packageName)) {
                    UpiAppModel upiAppModel = new UpiAppModel();
                    upiAppModel.setPackageName(activityInfo.packageName);
                    // The display name comes from the installed app's label, not from the table.
                    upiAppModel.setApplicationName(packageManager.getApplicationLabel(activityInfo.applicationInfo).toString());
                    upiAppModel.setLogo(ourUpiApps.get(activityInfo.packageName).getLogo());
                    try {
                        // The integer versionCode is widened to long; if the package cannot be
                        // found at lookup time, the version is -1.
                        upiAppModel.setVersion((long) packageManager.getPackageInfo(activityInfo.packageName, 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        upiAppModel.setVersion(-1L);
                    }
                    upiAppModelList.add(upiAppModel);
                }
            }
        }
        if(ourUpiApps.containsKey("com.phonepe.simulator")){
            Uri simulator_uri = Uri.parse(String.format("%s://%s", "ppesim", "pay"));
            Intent simulator_intent = new Intent();
            simulator_intent.setData(simulator_uri);
            List<ResolveInfo> simulatorAppsList = packageManager.queryIntentActivities(simulator_intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (simulatorAppsList != null) {
                for (ResolveInfo resolveInfo : simulatorAppsList) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (ourUpiApps.containsKey(activityInfo.packageName)) {
                        UpiAppModel upiAppModel = new UpiAppModel();
                        upiAppModel.setPackageName(activityInfo.packageName);
                        upiAppModel.setApplicationName(packageManager.getApplicationLabel(activityInfo.applicationInfo).toString());
                        upiAppModel.setLogo(ourUpiApps.get(activityInfo.packageName).getLogo());
                        try {
                            upiAppModel.setVersion((long) packageManager.getPackageInfo(activityInfo.packageName, 0).versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            upiAppModel.setVersion(-1L);
                        }
                        upiAppModelList.add(upiAppModel);
                    }
                }
            }
        }

        // The list follows PackageManager's result order and is empty when nothing matches.
        return upiAppModelList;
    }
}

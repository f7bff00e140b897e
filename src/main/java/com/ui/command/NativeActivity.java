/*
 * Entry point for VIEW intents on a custom URI. onCreate accepts only ACTION_VIEW, and handleUri
 * joins host and path into a route key. parseQuery turns the encoded query into a Bundle of
 * decoded strings, and the matching branch hands that Bundle to Navigator or PlayNavigator. The
 * activity never shows a screen of its own: every path ends in finish(), so it only forwards the
 * user onward.
 */
package com.ui.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ui.play.launch.PlayNavigator;

import java.util.List;

public class NativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            handleUri(uri);
        } else {
            finish();
        }
    }

    private void handleUri(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }
        List<String> segments = uri.getPathSegments();
        // Kept encoded until split, so an encoded '&' or '=' inside a value stays in that value.
        String query = uri.getEncodedQuery();
        System.out.println("schema:"+uri.getScheme());
        System.out.println("host:"+uri.getHost());
        System.out.println("path:"+uri.getPath());
        System.out.println("query:"+query);
        String key = String.format("%s%s", uri.getHost(), uri.getPath());
        if (segments == null || segments.size() <= 0) {
            finish();
            return;
        }

        Bundle bundle = parseQuery(query);
        if ("my/security/main".equals(key)) {
            Navigator.getInstance().openSecurityMain(this, bundle);
        } else if ("my/betting/history".equals(key)) {
            Navigator.getInstance().openBettingHistory(this, bundle);
        } else if ("my/addition/history".equals(key)) {
            Navigator.getInstance().openAdditionHistory(this, bundle);
        } else if ("my/account/detail".equals(key)) {
            Navigator.getInstance().openAccountDetail(this, bundle);
        } else if ("open/bet".equals(key)) {
            try {
                // A missing parameter makes getString return null, and Integer.parseInt(null)
                // throws NumberFormatException. So both a missing and a non-numeric value land in
                // the catch, and nothing is launched.
                int activityId = Integer.parseInt(bundle.getString("activity"));
                int type = Integer.parseInt(bundle.getString("betType"));
                PlayNavigator.getInstance().launchWithBet(this, activityId, type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ("open/website".equals(key)) {
            openWebsite(bundle);
        }

        // Reached for unmatched keys too, so an unknown link just closes this activity.
        finish();
    }

    /**
     * When "sys_default" is missing or "0", the url opens in the app's BrowserActivity; any other
     * value hands it to whatever app handles ACTION_VIEW for it. Without "url" nothing opens.
     */
    private void openWebsite(Bundle bundle) {
        String url = bundle.getString("url", null);
        String sysDefault = bundle.getString("sys_default", "0");
        if (url != null) {
            if ("0".equals(sysDefault)) {
                Navigator.getInstance().openBrowser(this, url, null);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    private Bundle parseQuery(String query) {
        Bundle bundle = new Bundle();
        try{
            if (!TextUtils.isEmpty(query)) {
                String[] params = query.split("&");
                if (params != null && params.length > 0) {
                    for (String param : params) {
                        // The limit of 2 splits at the first '=' only, so "url=a=b" keeps "a=b" as
                        // the value. A part with no '=' is skipped, "k=" stores an empty string,
                        // and a repeated key keeps its last value.
                        String[] pair = param.split("=", 2);
                        if (pair != null && pair.length == 2) {
                            // Decoding happens only after splitting, so an escaped '&' or '='
                            // stays part of its key or value.
                            bundle.putString(Uri.decode(pair[0]), Uri.decode(pair[1]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops parsing, and the pairs stored before it are still returned.
            e.printStackTrace();
        }
        return bundle;
    }
}

/*
 * Click handler that asks UserManager for a QQ group entry and copies the response's "key" string
 * to the clipboard through ClipboardHelper. A null data object copies nothing, and an error shows
 * a short toast on the application context. All callbacks use the context passed to the
 * constructor.
 */
package com.ui.my;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.UserManager;
import com.utils.ClipboardHelper;

import org.json.JSONObject;

public class QqGroupClickListener implements View.OnClickListener{

    private Context context;

    public QqGroupClickListener(Context context){
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UserManager.getInstance().fetchQqGroup(context, new ErrorAwareCallback() {
            @Override
            public void onStart() {}
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                if (data != null) {
                    String key = data.optString("key");
                    ClipboardHelper.copyText(context, key);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context.getApplicationContext(), "添加QQ群失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

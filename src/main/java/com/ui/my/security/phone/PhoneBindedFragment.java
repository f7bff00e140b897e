/*
 * Shows the masked bound phone number kept in AppConfigStore, together with HTML-formatted tips.
 * The change button is forwarded to an OnChangeListener set by the host activity. The number is
 * refreshed whenever the fragment stops being hidden, so a number saved by the change form while
 * this view was hidden is what the user sees.
 */
package com.ui.my.security.phone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.data.AppConfigStore;
import com.ui.R;
import com.ui.base.BaseFragment;

public class PhoneBindedFragment extends BaseFragment {

    private TextView bindedPhoneText;
    /**
     * Set by the host before the fragment is added; when it is null, the change button does
     * nothing.
     */
    private OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and returned as the fragment's root.
        View root = inflater.inflate(R.layout.shopui_fragment_security_phone_binded, null);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        bindedPhoneText = (TextView) root.findViewById(R.id.security_phone_binded_text);
        // Read when the view is built, and again when it is shown after a change.
        String phoneDim = AppConfigStore.getPhoneDim(getActivity());
        bindedPhoneText.setText(phoneDim);

        TextView bindedTips = (TextView) root.findViewById(R.id.security_bind_phone_binded_tips);
        // The tips string is read as HTML, so markup in the resource shows as styled text.
        bindedTips.setText(Html.fromHtml(getString(R.string.user_security_bind_phone_binded_tips)));

       root.findViewById(R.id.button_do_change).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (changeListener != null) changeListener.onChangeClick();
           }
       });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on hide and show done by the host's transactions, not on the first add, which is
        // why initViews also reads the value.
        if (!hidden) bindedPhoneText.setText(AppConfigStore.getPhoneDim(getActivity()));
    }

    public interface OnChangeListener{
        void onChangeClick();
    }
}

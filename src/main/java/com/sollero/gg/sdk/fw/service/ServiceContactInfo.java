/*
 * Fills a contact dialog from the constructor's strings. onCreateView inflates the layout and
 * keeps its root; setUiBeforeShow then writes each item through setText and wires the close
 * button, so it needs onCreateView to have run first. The phone, official-account and QQ lines are
 * built from format strings only when their value is non-empty; otherwise null is passed and the
 * view is hidden.
 */
package com.sollero.gg.sdk.fw.service;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.utils.base.ResUtils;

/**
 * 客服信息弹框：标题、说明、电话、公众号和 QQ，空的项不显示
 */
public class ServiceContactInfo extends BaseDialog<ServiceContactInfo> {
    private final String title;
    private final String info;
    private final String tel;
    private final String gz;
    private final String gzaccount;
    private final String header;
    private final String qq;
    private View rootView;

    public ServiceContactInfo(Activity activity, String title, String info, String tel, String gz,
                              String gzaccount, String header, String qq) {
        super(activity);
        this.title = title;
        this.info = info;
        this.tel = tel;
        this.gz = gz;
        this.gzaccount = gzaccount;
        this.header = header;
        this.qq = qq;
    }

    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_f_service_l", context), null);
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        setText("hmw_kf_title_tv", title);
        setText("hmw_kf_header_tv", header);
        setText("hmw_kf_info_tv", info);
        setText("hmw_kf_tel_tv", TextUtils.isEmpty(tel) ? null : format("hmw_str_f_service_tel", tel));
        // Only gzaccount decides whether this line shows; gz goes into the format as it is, and a
        // null gz prints as the word null.
        setText("hmw_kf_gz_tv", TextUtils.isEmpty(gzaccount) ? null : format("hmw_str_f_service_gz", gz, gzaccount));
        setText("hmw_kf_qq_tv", TextUtils.isEmpty(qq) ? null : format("hmw_str_f_service_qq", qq));
        rootView.findViewById(ResUtils.getId("hmw_kf_close_btn", context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private String format(String name, Object... args) {
        // getString with arguments formats like String.format, so the resource's placeholders must
        // match the arguments passed.
        return context.getString(ResUtils.getStringId(name, context), args);
    }

    private void setText(String id, String text) {
        TextView view = rootView.findViewById(ResUtils.getId(id, context));
        view.setText(text);
        // Null and empty both count as empty, so a missing value removes its row with GONE instead
        // of leaving a blank gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

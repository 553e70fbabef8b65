/*
 * Fills each product row with a name, price, currency symbol and average-price line in the app's
 * current language, then picks the row background. LanguageUtils.dispatchLanguage invokes a
 * callback for the language, and each callback sets the same four views from the product fields
 * for that language. The background is chosen afterwards from the product id alone, whatever the
 * language.
 */
package com.ellerix.famiguard.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;
import com.ellerix.famiguard.data.bean.PayProductBean;
import com.ellerix.famiguard.util.LanguageUtils;

public class PayProductAdapter extends BaseRecyclerAdapter<PayProductBean.DataBean.ProductDataBean.ProductInfoBean> {

    public PayProductAdapter() {
        super(R.layout.item_pay_info);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PayProductBean.DataBean.ProductDataBean.ProductInfoBean product) {
        // Simplified Chinese uses the cn fields with "¥", traditional Chinese the tw fields with
        // "NT$", Hong Kong mixes fields with "HK$", Japanese reuses the en fields with "¥", the
        // default uses en fields with "$", and the five European languages use their own fields
        // with "€".
        LanguageUtils.dispatchLanguage(new LanguageUtils.LanguageCallback() {
            @Override
            public void onSimplifiedChinese() {
                // The avgprice_text template is formatted with the currency symbol first and the
                // average price second, e.g. "¥" and the cn average price here.
                holder.setText(R.id.textView2, product.getProduct_name_cn())
                        .setText(R.id.tv_money_unit, "¥")
                        .setText(R.id.textView3, product.getPrice_cn())
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "¥", product.getP_avgprice_cn()));

            }

            @Override
            public void onTraditionalChinese() {
                holder.setText(R.id.textView2, product.getProduct_name_tw())
                        .setText(R.id.textView3, product.getPrice_tw())
                        .setText(R.id.tv_money_unit, "NT$")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "NT$", product.getP_avgprice_tw()));

            }

            @Override
            public void onHongKongChinese() {
                // Hong Kong takes the name from the tw field but both prices from the cn fields.
                holder.setText(R.id.textView2, product.getProduct_name_tw())
                        .setText(R.id.textView3, product.getPrice_cn())
                        .setText(R.id.tv_money_unit, "HK$")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "HK$", product.getP_avgprice_cn()));

            }

            @Override
            public void onDefaultLanguage() {
                holder.setText(R.id.textView2, product.getProduct_name_en())
                        .setText(R.id.textView3, product.getPrice_en())
                        .setText(R.id.tv_money_unit, "$")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "$", product.getP_avgprice_en()));
            }

            @Override
            public void onSpanish() {
                holder.setText(R.id.textView2, product.getProduct_name_sp())
                        .setText(R.id.textView3, product.getPrice_sp())
                        .setText(R.id.tv_money_unit, "€")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "€", product.getP_avgprice_sp()));

            }

            @Override
            public void onFrench() {
                holder.setText(R.id.textView2, product.getProduct_name_fr())
                        .setText(R.id.textView3, product.getPrice_fr())
                        .setText(R.id.tv_money_unit, "€")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "€", product.getP_avgprice_fr()));

            }

            @Override
            public void onJapanese() {
                // Japanese shows the en name and en prices, only the symbol changes.
                holder.setText(R.id.textView2, product.getProduct_name_en())
                        .setText(R.id.textView3, product.getPrice_en())
                        .setText(R.id.tv_money_unit, "¥")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "¥", product.getP_avgprice_en()));

            }

            @Override
            public void onGerman() {
                holder.setText(R.id.textView2, product.getProduct_name_ge())
                        .setText(R.id.textView3, product.getPrice_ge())
                        .setText(R.id.tv_money_unit, "€")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "€", product.getP_avgprice_ge()));

            }

            @Override
            public void onDutch() {
                holder.setText(R.id.textView2, product.getProduct_name_du())
                        .setText(R.id.textView3, product.getPrice_du())
                        .setText(R.id.tv_money_unit, "€")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "€", product.getP_avgprice_du()));

            }

            @Override
            public void onPortuguese() {
                holder.setText(R.id.textView2, product.getProduct_name_po())
                        .setText(R.id.textView3, product.getPrice_po())
                        .setText(R.id.tv_money_unit, "€")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "€", product.getP_avgprice_po()));

            }

            @Override
            public void onItalian() {
                holder.setText(R.id.textView2, product.getProduct_name_it())
                        .setText(R.id.textView3, product.getPrice_it())
                        .setText(R.id.tv_money_unit, "€")
                        .setText(R.id.textView4, String.format(mContext.getResources().getString(R.string.avgprice_text), "€", product.getP_avgprice_it()));

            }
        });

        RelativeLayout relLayout = holder.getView(R.id.rl_bg);
        // A product with p_id 3 gets the recommend background and every other row is reset to the
        // plain one, which is needed because holders are reused.
        if(product.getP_id()==3){
            relLayout.setBackgroundResource(R.drawable.pay_bg_recommend);
        }else{
            relLayout.setBackgroundResource(R.drawable.pay_bg);
        }
    }
}

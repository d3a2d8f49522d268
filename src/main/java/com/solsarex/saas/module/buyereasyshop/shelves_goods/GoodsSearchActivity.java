/*
 * A goods search form: a keyword, plus a category and a market attribute chosen in separate picker
 * screens. Each picker is opened for a result, with its own request code: 80 for the category and
 * 77 for the attribute. onActivityResult stores the returned value in catId or marketAttr and
 * shows its label. The current value is passed back into each picker when it reopens. The search
 * button opens the results screen with all three values.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;

public class GoodsSearchActivity extends BaseActivity {

    @BindView(R.id.rl_classify)
    RelativeLayout rlClassify;
    @BindView(R.id.rl_attributes)
    RelativeLayout rlAttributes;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.tv_market_attr)
    TextView tvMarketAttr;
    @BindView(R.id.et_goods_name)
    EditText etGoodsName;
    @BindView(R.id.tv_goods_classify)
    TextView tvGoodsClassify;
    /**
     * Both start empty, so a search with no picks sends empty strings. They keep the last value
     * each picker returned.
     */
    private String marketAttr = "";
    private String catId = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_goods_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");

    }

    @OnClick({R.id.rl_classify, R.id.rl_attributes, R.id.btn_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_classify:
                Intent intent1 = new Intent(mContext, GoodsClassifyActivity.class);
                // Passing the current id lets GoodsClassifyActivity mark the chosen category.
                intent1.putExtra("catId", catId);
                startActivityForResult(intent1, 80);
                break;
            case R.id.rl_attributes:
                Intent intent = new Intent(mContext, GoodsAttributesActivity.class);
                intent.putExtra("marketAttr", marketAttr);
                startActivityForResult(intent, 77);
                break;
            case R.id.btn_action:
                searchPage();
                break;
        }
    }

    private void searchPage() {
        // The trimmed keyword, which may be empty. It is sent as-is.
        String key_word = etGoodsName.getText().toString().trim();
        Intent intent = new Intent(mContext, GoodsSearchResultActivity.class);
        intent.putExtra("keyWord", key_word);
        intent.putExtra("marketAttr", marketAttr);
        intent.putExtra("catId", catId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is null when a picker closes without setting a result, for example on
        // back. The null checks leave the previous choice in place.
        switch (requestCode) {
            case 80:
                if (data != null) {
                    // These keys match the ones GoodsClassifyActivity puts in its result.
                    catId = data.getStringExtra("catId");
                    tvGoodsClassify.setText(data.getStringExtra("catName"));
                }
                break;
            case 77:
                if (data != null) {
                    marketAttr = data.getStringExtra("marketAttr");
                    String markAttrContent = data.getStringExtra("markAttrContent");
                    tvMarketAttr.setText(markAttrContent);
                }
                break;
        }
    }
}

/*
 * Lets the user pick a leaf category by walking down a category tree, opening a new instance of
 * itself for each category that has children. onCreate registers with EventBus, sets up views and
 * asks the controller for the children of the PARENT_ID extra. The list is filled by
 * onEventMainThread, which keeps the event so that search edits can re-filter it by name through
 * reFresh. The side bar jumps to a letter's first entry. A leaf pick returns its name and id with
 * result code 1, and each parent forwards that result, so the whole chain of screens closes.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CategoryAdapter;
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.event.CategoriesEventNew;
import com.solsarex.saas.util.PinyinComparatorCategory;
import com.solsarex.saas.view.ClearEditText;
import com.solsarex.saas.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategorySelectActivity extends BaseActivity {


    /**
     * Returns the PARENT_ID extra that initView reads, or null when the launching intent did not
     * carry it.
     */
    public String getParentId() {
        return parentId;
    }

    private String parentId;

    private String word;

    /**
     * The last category event received. reFresh filters its list, and it stays null until the
     * first event arrives, so typing before then changes nothing.
     */
    CategoriesEventNew categoriesEventNew;

    /**
     * Returns nothing: the list reaches this screen only through onEventMainThread.
     */
    public void getCategoryList(String pid) {
        productController.getCategoryList(pid);
    }
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.lv_category_select)
    ListView lv_category_select;
    private CategoryAdapter categoryAdapter;
    private ProductController productController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering an object that is already registered makes EventBus throw, so the call is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before setAdapter and getCategoryList below, because it creates the adapter and
        // controller and reads parentId.
        initView();


        toolbar_save.setVisibility(View.GONE);
        toolbar_title.setText("商品类目");

        et_search.setHint("搜索");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearing the box, so an empty box restores the
                // full list.
                word = et_search.getText().toString();
                reFresh();
            }
        });

        lv_category_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoriesEventNew.Data.Category category = (CategoriesEventNew.Data.Category) categoryAdapter.getItem(position);
                // "1" drills down into a child picker and "0" returns this category. Any other
                // flag value does nothing.
                if (category.getHave_child().equals("1")) {
                    EventBus.getDefault().unregister(mContext);
                    Intent intent = new Intent(mContext, CategorySelectActivity.class);
                    intent.putExtra("PARENT_ID", category.getCategory_id());
                    // Request code 17 is the one onActivityResult checks before it forwards the
                    // child's choice.
                    startActivityForResult(intent, 17);
                } else if (category.getHave_child().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("PRODUCT_NAME", category.getName());
                    intent.putExtra("CATEGORY_ID", category.getCategory_id());
                    // Result code 1 marks a real choice. onActivityResult in the parent instance
                    // waits for exactly this code.
                    setResult(1, intent);
                    finish();

                }
            }
        });

        lv_category_select.setAdapter(categoryAdapter);

        getCategoryList(parentId);
    }

    private void initView() {

        parentId = getIntent().getStringExtra("PARENT_ID");
        productController = new ProductController(mContext);
        categoryAdapter = new CategoryAdapter(mContext);
        sideBar = (SideBar) this
                .findViewById(R.id.sidrbar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A negative position
                // means no entry for that letter, and the list stays where it is.
                int position = categoryAdapter.getPositionForSection(s.charAt(0));
                if (position > -1) {
                    lv_category_select.setSelection(position);
                }

            }
        });

        sideBar.setVisibility(View.VISIBLE);

    }


    /**
     * 右侧边栏导航区域
     */
    private SideBar sideBar;

    /**
     * 显示右侧选中的大写字母
     */
    private TextView dialog;

    /**
     * Called on the main thread by EventBus, so the adapter can be updated here. Sorting happens
     * in place on the event's own list, which reFresh later reads.
     */
    public void onEventMainThread(CategoriesEventNew event) {
        this.categoriesEventNew = event;
        List<CategoriesEventNew.Data.Category> list = event.getData().getList();

        // 根据a-z进行排序源数据
        Collections.sort(list, new PinyinComparatorCategory());
        categoryAdapter.clear();
        categoryAdapter.addAll(list);

    }

    /**
     * Keeps names that contain the search word as an exact, case-sensitive substring. For example,
     * "ab" keeps "abc" but not "Abc". It then re-sorts the result and replaces the adapter
     * contents.
     */
    private void reFresh() {
        if (this.categoriesEventNew == null) {
            return;
        }
        List<CategoriesEventNew.Data.Category> list = this.categoriesEventNew.getData().getList();
        List<CategoriesEventNew.Data.Category> val = new ArrayList<>();
        if (!TextUtils.isEmpty(word)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().contains(word)) {
                    val.add(list.get(i));
                }
            }
        } else {
            val.addAll(list);
        }
        Collections.sort(val, new PinyinComparatorCategory());
        categoryAdapter.clear();
        categoryAdapter.addAll(val);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //这里的三个参数(请求码, 响应码, 响应数据)

        super.onActivityResult(requestCode, resultCode, data);
        // Only a child's leaf choice (code 1) is passed up. If the child is closed with back, it
        // returns another code and this screen stays open at its own level.
        if (requestCode == 17 && resultCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_NAME", data.getStringExtra("PRODUCT_NAME"));
            intent.putExtra("CATEGORY_ID", data.getStringExtra("CATEGORY_ID"));
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that a destroyed activity no longer gets
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_category_select;
    }
}

/*
 * Connects the views of an AdjustGuidancePriceActivity layout to the activity's fields and sends
 * clicks on four of them to the activity's single onViewClicked handler. The one-argument
 * constructor uses the window's decor view as the root, and the two-argument one does all the
 * lookups. Each required lookup fails at once if its id is missing from the layout. The four
 * clickable views are also kept in fields of this class, so unbind can detach their listeners.
 * unbind clears every field and may run only once.
 */
package com.solsarex.saas.module.owner.adjust;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AdjustGuidancePriceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that to detect a second
   * call.
   */
  private AdjustGuidancePriceActivity target;

  /**
   * Held only so unbind can remove this view's click listener; each of the four such fields is set
   * in the constructor before any unbind.
   */
  private View view7f0a0f8b;

  private View view7f0a1805;

  private View view7f0a0f68;

  private View view7f0a0410;

  public AdjustGuidancePriceActivity_ViewBinding(AdjustGuidancePriceActivity target) {
    // The decor view is searched as the root, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AdjustGuidancePriceActivity_ViewBinding(final AdjustGuidancePriceActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // The description string appears in the error raised when tv_all is absent, naming both the
    // field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    view7f0a0f8b = view;
    // The anonymous listener captures target, so it keeps the activity reachable until unbind
    // clears it; the clicked view itself is passed to the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self, "field 'tvSelf' and method 'onViewClicked'");
    target.tvSelf = Utils.castView(view, R.id.tv_self, "field 'tvSelf'", TextView.class);
    view7f0a1805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agent, "field 'tvAgent' and method 'onViewClicked'");
    target.tvAgent = Utils.castView(view, R.id.tv_agent, "field 'tvAgent'", TextView.class);
    view7f0a0f68 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only bound, with no listener, unlike the other views in this group.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view7f0a0410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These ids resolve from com.solsarex.saas.R, while the others come from the imported
    // com.dralelin.common.R. Changing the import or qualifier changes which ids are looked up.
    target.cbGoodCategory = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.cb_good_category, "field 'cbGoodCategory'", CheckBox.class);
    target.rlBatchNumber = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rl_batch_number, "field 'rlBatchNumber'", RelativeLayout.class);
    target.cbBatchNumber = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.cb_batch_number, "field 'cbBatchNumber'", CheckBox.class);
    // viewTwo and viewThree are kept as plain View, so no cast is checked.
    target.viewTwo = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_two, "field 'viewTwo'");
    target.viewThree = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_three, "field 'viewThree'");
    target.cbAllWarehouse = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.cb_all_warehouse, "field 'cbAllWarehouse'", CheckBox.class);
    // Back to the imported common R for this id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AdjustGuidancePriceActivity target = this.target;
    // A second unbind, or one after a failed construction, ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call sees the cleared state.
    this.target = null;

    target.toolbar_save = null;
    target.tvAll = null;
    target.tvSelf = null;
    target.tvAgent = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.cbGoodCategory = null;
    target.rlBatchNumber = null;
    target.cbBatchNumber = null;
    target.viewTwo = null;
    target.viewThree = null;
    target.cbAllWarehouse = null;
    target.viewPager = null;

    // Removing the listeners drops the captured activity reference held by each view.
    view7f0a0f8b.setOnClickListener(null);
    view7f0a0f8b = null;
    view7f0a1805.setOnClickListener(null);
    view7f0a1805 = null;
    view7f0a0f68.setOnClickListener(null);
    view7f0a0f68 = null;
    view7f0a0410.setOnClickListener(null);
    view7f0a0410 = null;
  }
}

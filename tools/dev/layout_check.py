#!/usr/bin/env python3
"""Dev tool (tools/dev, not part of the suite): checks the layouts against the code that inflates or binds them.

usage: python3 tools/dev/layout_check.py [-v] [-k KIND[,KIND..]] [NAME_FILTER]

For every class of src/main/java (files listed in build-sources.exclude are skipped) that inflates or binds a layout
(setContentView / a layout getter / inflate / BaseQuickAdapter(R.layout.x) / dialogs and pop-ups / ButterKnife
*_ViewBinding / the data-binding Impl / kotlinx.android.synthetic imports) it reads each id the code looks up, with
the type the code casts it to or uses it as, and compares it with the layout(s) that class uses (<include> and
<merge> followed; lookups of a base class apply to the layouts of each subclass; a lookup in parent.getChildAt(i)
reads the layout that the view class added to parent (parent.addView(item), item = ItemClass(..)) inflates into
itself).  One line per hit:

    layout-file:line  id  declared-type  needed-type  Class.kt:line  kind

kinds:  type       the layout declares a type that is not the needed type or a subclass
        missing    the id is not in the layout(s) and the code uses the view without a null check
        list       a list the code fills (RecyclerView, ListView, SwipeRefreshLayout, pager) is missing (null check or not)
        radio      a RadioButton the code reads through a RadioGroup it listens on is not inside it; or the group is empty
        nest       a view the code looks up inside another looked-up view (parent.findViewById) is not inside it
        word       a clickable TextView/Button (or a RadioButton of a listened group) has no text and the code sets none
        idtext     a view's text or hint (written or from @string) is an id name, its own or another view's: a
                   stand-in left for the word it should show
        shown      the code only ever shows the view (never hides it), but the layout shows it from the start
        row        a container the code listens on for taps, shows and hides, measures or sizes (its top, height or
                   measured height: a scroll to the row, a pop-up as high as it; its layoutParams) or paints (its
                   background by state) holds no view and shows nothing of its own, whatever its views are named (`holding tv_X,..` names the views named for it, ll_X: tv_X_label,
                   tv_X, et_X, iv_X, iv_X_arrow, that stand outside it): a tap finds nothing, hiding the row leaves
                   its label and value showing, a scroll to its top misses them.  Not: a container the code fills
                   (addView, a fragment container, one handed to a call that may fill it), a mask, background,
                   shadow or divider meant to be empty, a stray.  (The former kind box, an empty container the code
                   listens on for taps, is part of row.)
        art        two drawables the code (or a selector) uses for two states of one control are the same picture
        tag        a keypad field lacks the tag its code switches on: where a class reads the tag of the field its keypad
                   (KeyboardHelper_Base / KeyboardUtil) is attached to, each field a branch `case "n":` / `"n" ->`
                   attaches must carry android:tag="n" (unless the code sets it); views whose tags the class reads
                   in a loop over a list (for (v : views) .. v.getTag()) must carry one
        scroll     a scroll container (ScrollView, NestedScrollView, HorizontalScrollView, or a project view extending
                   one that adds no views itself) holds no view while its layout holds other views beside it: the
                   content it should scroll stands outside it, so a page longer than the screen can't be scrolled and
                   the code's scrollTo/fullScroll do nothing.  So does a pull-to-refresh container (SwipeRefreshLayout
                   or a view extending it, not PullToRefreshBase, which makes its own list): the list it refreshes
                   stands beside it, so pulling it down refreshes nothing
        stray      an id that no class using the layout looks up on the view inflated from it: a copy of another
                   screen's id (counting R.id.x anywhere would mark them all read).  Read are the node a lookup finds
                   (the first with the id in tree order, include followed) in the layouts it is tied to, RadioButtons
                   a group the code reads tells apart, ids the layout refers to (@id/x), ids a library stand-in
                   looks up (the picker's timepicker), views a DialogPlus click listener tells apart, fragment
                   containers, ids handed to a function that looks them up or listed for a lookup loop, a label of a
                   kept view (tv_X_label); a lookup the checker can't tie reads the ids in the layouts of its class
                   and of the classes creating it (check_stray says more).  An id standing twice in one layout is
                   read at its first copy, so the later copy is reported: where the code means the later one, drop
                   the first.  A view holding a read view is kept; layouts no class uses are skipped
        blank      a view a user sees that shows nothing: a TextView/Button/EditText with neither text nor hint (nor
                   a compound drawable) whose text the code never writes (needed: text or hint); one the code fills
                   only after a pick (in onActivityResult, a picker's or dialog's callback, an event telling a pick)
                   while it or its row is tapped, with no hint saying what to pick (a hint; 请选择仓库 ..); one the
                   code writes in one branch of its setup only (text); an EditText the code fills only later, with
                   no hint and no label beside it (a hint); an ImageView with no src/srcCompat/background that the
                   code never sets (a picture).  Not: views hidden for good, lines and boxes drawn by a background,
                   strays, views the word kind reports, list rows their adapter fills (check_blank says more)
        label      a row widget taking a label (view/tableitem's TextItem, EditTextItem, SwitchItem, Cat ..) has no
                   app:label and the code never sets one (setLabel): a bare field or switch
        bare       a view the code listens on for taps shows nothing to tap: a bare <View>, a line (a side of 2dp or
                   less), or a blank square (no words or picture in it or what it holds from the start).  Not: masks
                   and backgrounds (named so: view_bg, blank ..; or whose tap only closes the pop-up), a bare View
                   laid over a field that shows words, views the word, blank and row kinds report
        stack      a toolbar laid out as a stack: in a layout handed to a toolbar (setToolbarContainer) or named for one,
                   or inside a Toolbar, a vertical LinearLayout holds the back, title and buttons one under another
        grow       a view that grows (a list, pager, scroll view or fragment container not of a fixed height, a
                   match_parent one, a wrap_content container holding one) takes no weight and stands before other
                   views a user sees or taps in a vertical LinearLayout that does not scroll: it pushes them out of
                   the window (needed: 0dp and weight 1, or a scrolling screen).  Rows of lists are not checked
        xml        the layout is not well-formed XML
Known exceptions (hits that are no faults) are listed in EXCEPTIONS below, each with its reason.
-k lists the hits of the given kinds only; -v also lists lookups that could not be tied to any layout."""
import collections, os, re, sys, xml.parsers.expat

MAIN = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
SRC = os.path.join(MAIN, 'src/main/java')
RES = os.path.join(MAIN, 'src/main/res')
STUBS = os.path.join(MAIN, 'stubs')

# (kind, layout, id or '*') -> reason.  Kept short: every entry says why the hit is no fault of the layout.
EXCEPTIONS = {
    ('grow', 'activity_sell_detail', '-'): 'it holds only rl_amount_pop, which starts gone and SellDetailActivity binds but never shows',
    ('grow', 'layout_keyboard_multi_unit_new', 'scrollView'): 'KeyBoardHelperMultiUnit.java:533-536 (util/keyboard/sale_multi_unit) caps the scroll view\'s height itself, above the keys',
    ('shown', 'layout_keyboard_multi_unit_new', 'iv_close'): 'KeyBoardHelperMultiUnit.java:1116-1119 shows the account '
        'picker\'s iv_close (view = dialog_account.findViewById(R.id.vg_root), dialog_account_selelct), not the keypad\'s',
    ('row', 'item_buy_summary_self_batch_profit_list', 'llRoot'): 'its adapter fills it with addView on each bind',
    ('row', 'toolbar_wallet', 'll_left'): 'the wallet screen hides it on start; its click does nothing',
    ('row', 'layout_sale_return_edit_dialog', 'rl_root'): 'nothing constructs SaleReturnEditDialog, which sizes it',
    ('stray', 'layout_sales_good_select_empty', 'tv_btn'): 'CollectionDetailFragment.kt:316-321 inflates it through resId and hides it',
    ('blank', 'item_list_common_owner', 'vg_item_name'): 'the owner list row: convert binds each owner name (OwnerCommonAdapter.kt:26)',
    ('stray', 'item_account_log', 'tv_block'): 'LogHomeNewActivity listens on it: addChildClickViewIds(R.id.tv_block)',
    ('stray', 'item_lv_agent_log_detail_fisher', 'tv_detail_label'): 'AgentSellLogDetailFisherActivity listens on it: addChildClickViewIds(R.id.tv_detail_label)',
    ('missing', 'activity_package_buy', 'll_color'): 'looked up on a list row (onItemClick, reset): item_lv_service_buy',
    ('missing', 'activity_package_buy', 'tv_service_name'): 'looked up on a list row (onItemClick, reset): item_lv_service_buy',
    ('missing', 'activity_package_buy', 'tv_service_descrition'): 'looked up on a list row (onItemClick, reset): item_lv_service_buy',
    ('missing', 'activity_package_buy', 'tv_service_number'): 'looked up on a list row (onItemClick, reset): item_lv_service_buy',
    ('missing', 'activity_board_whole_sell', 'rl_goods_price'): 'looked up on a list row (findViewByPosition): item_board_whole_sell',
    ('missing', 'activity_board_whole_sell', 'tv_goods_price'): 'looked up on a list row (findViewByPosition): item_board_whole_sell',
    ('missing', 'activity_store_product_adjust_price_and_inventory', 'tv_price_storeProductAdjustPriceAndInventoryItem'):
        'looked up on a list row (findViewByPosition): item_store_product_adjust_price_and_inventory',
    ('missing', 'activity_store_product_adjust_price_and_inventory', 'tv_stock_storeProductAdjustPriceAndInventoryItem'):
        'looked up on a list row (findViewByPosition): item_store_product_adjust_price_and_inventory',
    ('missing', 'item_source_enter', 'tv_look'): 'EnterListActivity.kt:64 registers it as a child-click id; '
        'the list library skips ids a row lacks and onItemChildClick handles tv_leave only',
    ('blank', 'layout_toolbar_common2', 'toolbar_title_txt'): 'AquaticOrderDetailActivity.kt:66-67 titles it: '
        'val titleTxt = toolbar.toolbar_title_txt; titleTxt.text = "订单详情"',
    ('stray', 'activity_sales_order', 'menu_order_new'): 'SalesOrderActivity.kt:288 keys its double-tap guard on the id: '
        'ClickUtils.isFastDoubleClick(R.id.menu_order_new); a 1dp line',
    ('stray', 'activity_sales_order', 'tv_deliver_date'):
        'SalesOrderActivity.kt:2656 names it in onClick beside the row it listens on; no listener on it, kept so R.id compiles',
    ('stray', 'activity_sales_order', 'tv_add_goods'):
        'SalesOrderActivity.kt:2659 names it in onClick beside the row it listens on; no listener on it, kept so R.id compiles',
    ('stray', 'activity_sales_order', 'iv_extra_charge'):
        'SalesOrderActivity.kt:2715 names it in onClick beside the row it listens on; no listener on it, kept so R.id compiles',
    ('stray', 'activity_sales_order', 'tv_sales_representative'):
        'SalesOrderActivity.kt:2722 names it in onClick beside the row it listens on; no listener on it, kept so R.id compiles',
    ('stray', 'activity_sales_order', 'tv_document_maker'):
        'SalesOrderActivity.kt:2728 names it in onClick beside the row it listens on; no listener on it, kept so R.id compiles',
    ('stray', 'activity_sales_order', 'iv_code_scan'):
        'SalesOrderActivity.kt:2814 names it in onClick beside the row it listens on; no listener on it, kept so R.id compiles',
    ('stray', 'activity_agent_sell_owner_edit', 'et_carNumber'):
        '@BindView(R.id.et_carNumber) AgentGetDetailActivity.java:79 compiles against it; its hand-written binding takes et_car_number',
    ('stray', 'activity_buy_return_detail', 'tv_productTotalAmount'):
        '@BindView(R.id.tv_productTotalAmount) BuyReturnDetailActivity.java:73 compiles against it; its hand-written binding takes tv_product_amount',
    ('stray', 'activity_sell_detail', 'view_sale_fee'):
        '@BindView(R.id.view_sale_fee) SellDetailActivity.java:212 compiles against it; its hand-written binding takes another id',
    ('stray', 'activity_sell_detail', 'tv_total_amount_hide_one'):
        '@BindView(R.id.tv_total_amount_hide_one) SellDetailActivity.java:218 compiles against it; its hand-written binding takes another id',
    ('stray', 'fragment_home', 'll_addNewFunction'):
        '@BindView(R.id.ll_addNewFunction) HomeFragment.java:144 compiles against it; its hand-written binding takes another id',
    ('stray', 'fragment_home', 'll_mutiPage'):
        '@BindView(R.id.ll_mutiPage) HomeFragment.java:146 compiles against it; its hand-written binding takes another id',
    ('stray', 'fragment_home', 'tv_messageTip'):
        '@BindView(R.id.tv_messageTip) HomeFragment.java:154 compiles against it; its hand-written binding takes another id',
    ('stray', 'activity_payment_detail', 'btn_save_all'):
        '@OnClick / case R.id.btn_save_all PaymentDetailActivity.java:516 compile against it; its hand-written binding listens on tv_edit, tv_delete, tv_submit',
    ('stray', 'activity_payment_detail', 'btn_save_draft'):
        '@OnClick / case R.id.btn_save_draft PaymentDetailActivity.java:521 compile against it; its hand-written binding listens on tv_edit, tv_delete, tv_submit',
    ('stray', 'activity_purchase_order_detail', 'tv_purchase_user'):
        'PurchaseOrderDetailActivity.kt:773/991/2836 write it (synthetic); only the function at :648 shadows the name with a local for ll_purchase_user',
    ('blank', 'item_list_goods_self_new', 'tv_board_number'): 'GoodsSalesAdapterNew.java:102 sets it with the board on; '
        'the other branch (:174) hides its row ll_board_classify',
    ('blank', 'item_list_goods_self_new', 'tv_price'): 'GoodsSalesAdapterNew.java:284 sets it when the row has a quantity; '
        'the other branch (:262) hides its container ll_has_data',
    ('blank', 'item_agent_good_cart_new', 'tv_sub_total'): 'AgentGoodCartNewAdapter.kt:89-91 shows it (gone in the layout) in '
        'the branch that writes it only: if (isPurchase) { tvSubTotal.visibility = View.VISIBLE; tvSubTotal.text = .. }',
    ('blank', 'item_sales_detail', 'tv_bin_number'): 'SalesDetailAdapter.java:85 sets it with the board on; '
        'the other branch (:138) hides its row ll_board_classify',
    ('blank', 'item_sales_detail', 'tv_board_classify'): 'order_new/SalesDetailAdapter.java:111 sets it with the board on; '
        'the other branch (:180) hides its row ll_board_classify',
    ('stray', 'item_sales_statistics_product_left', 'tv_return_flag'): 'SalesStatisticsProductLeftAdapter.kt:42 shows it '
        'by have_return: a bare setGone(R.id.tv_return_flag, ..) on the holder inside holder.apply',
    ('stray', 'dialog_purchase_amount_detail', 'tv_goods_more'): 'named by PurchaseOrderDetailNewActivity.kt:1447 '
        '(createMoreClickListener, never called); kept gone so R.id compiles',
    ('stray', 'dialog_purchase_amount_detail', 'tv_extra_charge_more'): 'named by PurchaseOrderDetailNewActivity.kt:1455 '
        '(createMoreClickListener, never called); kept gone so R.id compiles',
    ('stray', 'dialog_purchase_amount_detail', 'tv_plastic_box_more'): 'named by PurchaseOrderDetailNewActivity.kt:1463 '
        '(createMoreClickListener, never called); kept gone so R.id compiles',
}

# ---------------------------------------------------------------- view class hierarchy
# Android framework, androidx and library views the layouts and the code use: class -> superclass.
# Project views (src/main/java, stubs/) are read from their `extends` / `:` clauses.
FRAMEWORK = {
    'android.view.View': None, 'android.view.ViewGroup': 'android.view.View',
    'android.view.SurfaceView': 'android.view.View', 'android.view.TextureView': 'android.view.View',
    'android.view.ViewStub': 'android.view.View',
    'android.widget.TextView': 'android.view.View', 'android.widget.EditText': 'android.widget.TextView',
    'android.widget.AutoCompleteTextView': 'android.widget.EditText',
    'android.widget.MultiAutoCompleteTextView': 'android.widget.AutoCompleteTextView',
    'android.widget.Button': 'android.widget.TextView', 'android.widget.CompoundButton': 'android.widget.Button',
    'android.widget.CheckBox': 'android.widget.CompoundButton', 'android.widget.RadioButton': 'android.widget.CompoundButton',
    'android.widget.Switch': 'android.widget.CompoundButton', 'android.widget.ToggleButton': 'android.widget.CompoundButton',
    'android.widget.CheckedTextView': 'android.widget.TextView', 'android.widget.TextClock': 'android.widget.TextView',
    'android.widget.Chronometer': 'android.widget.TextView',
    'android.widget.ImageView': 'android.view.View', 'android.widget.ImageButton': 'android.widget.ImageView',
    'android.widget.ProgressBar': 'android.view.View', 'android.widget.AbsSeekBar': 'android.widget.ProgressBar',
    'android.widget.SeekBar': 'android.widget.AbsSeekBar', 'android.widget.RatingBar': 'android.widget.AbsSeekBar',
    'android.widget.LinearLayout': 'android.view.ViewGroup', 'android.widget.RadioGroup': 'android.widget.LinearLayout',
    'android.widget.TableLayout': 'android.widget.LinearLayout', 'android.widget.TableRow': 'android.widget.LinearLayout',
    'android.widget.RelativeLayout': 'android.view.ViewGroup', 'android.widget.FrameLayout': 'android.view.ViewGroup',
    'android.widget.ScrollView': 'android.widget.FrameLayout', 'android.widget.HorizontalScrollView': 'android.widget.FrameLayout',
    'android.widget.ViewAnimator': 'android.widget.FrameLayout', 'android.widget.ViewFlipper': 'android.widget.ViewAnimator',
    'android.widget.AdapterView': 'android.view.ViewGroup', 'android.widget.AbsListView': 'android.widget.AdapterView',
    'android.widget.ListView': 'android.widget.AbsListView', 'android.widget.GridView': 'android.widget.AbsListView',
    'android.widget.ExpandableListView': 'android.widget.ListView', 'android.widget.AbsSpinner': 'android.widget.AdapterView',
    'android.widget.Spinner': 'android.widget.AbsSpinner', 'android.widget.GridLayout': 'android.view.ViewGroup',
    'android.widget.AbsoluteLayout': 'android.view.ViewGroup', 'android.webkit.WebView': 'android.widget.AbsoluteLayout',
    'android.widget.VideoView': 'android.view.SurfaceView', 'android.widget.Space': 'android.view.View',
    'android.widget.NumberPicker': 'android.widget.LinearLayout', 'android.widget.DatePicker': 'android.widget.FrameLayout',
    'android.widget.TimePicker': 'android.widget.FrameLayout', 'android.widget.CalendarView': 'android.widget.FrameLayout',
    'android.widget.SearchView': 'android.widget.LinearLayout',
    'android.inputmethodservice.KeyboardView': 'android.view.View',
    'androidx.recyclerview.widget.RecyclerView': 'android.view.ViewGroup',
    'androidx.viewpager.widget.ViewPager': 'android.view.ViewGroup',
    'androidx.viewpager2.widget.ViewPager2': 'android.view.ViewGroup',
    'androidx.core.widget.NestedScrollView': 'android.widget.FrameLayout',
    'androidx.swiperefreshlayout.widget.SwipeRefreshLayout': 'android.view.ViewGroup',
    'androidx.constraintlayout.widget.ConstraintLayout': 'android.view.ViewGroup',
    'androidx.coordinatorlayout.widget.CoordinatorLayout': 'android.view.ViewGroup',
    'androidx.drawerlayout.widget.DrawerLayout': 'android.view.ViewGroup',
    'androidx.cardview.widget.CardView': 'android.widget.FrameLayout',
    'androidx.appcompat.widget.Toolbar': 'android.view.ViewGroup',
    'androidx.appcompat.widget.AppCompatTextView': 'android.widget.TextView',
    'androidx.appcompat.widget.AppCompatButton': 'android.widget.Button',
    'androidx.appcompat.widget.AppCompatEditText': 'android.widget.EditText',
    'androidx.appcompat.widget.AppCompatImageView': 'android.widget.ImageView',
    'androidx.appcompat.widget.AppCompatCheckBox': 'android.widget.CheckBox',
    'androidx.appcompat.widget.AppCompatRadioButton': 'android.widget.RadioButton',
    'androidx.appcompat.widget.SwitchCompat': 'android.widget.CompoundButton',
    'com.google.android.material.tabs.TabLayout': 'android.widget.HorizontalScrollView',
    'com.google.android.material.appbar.AppBarLayout': 'android.widget.LinearLayout',
    'com.flyco.tablayout.CommonTabLayout': 'android.widget.FrameLayout',
    'com.flyco.tablayout.SegmentTabLayout': 'android.widget.FrameLayout',
    'com.flyco.tablayout.SlidingTabLayout': 'android.widget.HorizontalScrollView',
    'com.makeramen.roundedimageview.RoundedImageView': 'android.widget.ImageView',
    'com.baoyz.swipemenulistview.SwipeMenuListView': 'android.widget.ListView',
    'com.baoyz.widget.PullRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout': 'android.view.ViewGroup',
    'com.github.mikephil.charting.charts.Chart': 'android.view.View',
    'com.github.mikephil.charting.charts.BarLineChartBase': 'com.github.mikephil.charting.charts.Chart',
    'com.github.mikephil.charting.charts.LineChart': 'com.github.mikephil.charting.charts.BarLineChartBase',
    'com.github.mikephil.charting.charts.PieChart': 'com.github.mikephil.charting.charts.Chart',
    'com.willy.ratingbar.BaseRatingBar': 'android.widget.RatingBar',
    'com.willy.ratingbar.ScaleRatingBar': 'com.willy.ratingbar.BaseRatingBar',
    'com.tencent.tencentmap.mapsdk.maps.BaseMapView': 'android.widget.FrameLayout',
    'com.tencent.tencentmap.mapsdk.maps.MapView': 'com.tencent.tencentmap.mapsdk.maps.BaseMapView',
    'xyz.doikki.videoplayer.player.BaseVideoView': 'android.widget.FrameLayout',
    'xyz.doikki.videoplayer.player.VideoView': 'xyz.doikki.videoplayer.player.BaseVideoView',
    'com.github.chrisbanes.photoview.PhotoView': 'androidx.appcompat.widget.AppCompatImageView',
}
SIMPLE_FRAMEWORK = {fq.rsplit('.', 1)[1]: fq for fq in FRAMEWORK if fq.startswith(('android.', 'androidx.'))}
LIBRARY_SIMPLE = {fq.rsplit('.', 1)[1]: fq for fq in FRAMEWORK if not fq.startswith('android.')}
SUPER = dict(FRAMEWORK)          # + project classes, filled by read_project_classes()
PROJECT = collections.defaultdict(set)   # simple name -> {fq}
LISTS = ('androidx.recyclerview.widget.RecyclerView', 'android.widget.AbsListView',
         'androidx.swiperefreshlayout.widget.SwipeRefreshLayout', 'androidx.viewpager.widget.ViewPager',
         'com.handmark.pulltorefresh.library.PullToRefreshBase')
LIST_IDS = {'recycler_view', 'recyclerView', 'list_view', 'listView', 'swipe_refresh_layout', 'refresh_layout'}


def ancestors(fq):
    seen = []
    while fq and fq not in seen:
        seen.append(fq)
        fq = SUPER.get(fq)
    return seen


def is_a(fq, need):
    return need in ancestors(fq)


def known(fq):
    return fq in SUPER


def short(fq):
    """simple class name, or the full one where two known classes share the simple name."""
    if not fq:
        return '?'
    s = fq.rsplit('.', 1)[-1]
    return fq if sum(1 for k in SUPER if k.endswith('.' + s)) > 1 else s


# ---------------------------------------------------------------- source text
TOKEN = re.compile(r'//|/\*|"""|"|\'|\$\{|\{|\}|\\')


def clean(text, kt=True):
    """Blank out comments and the text of string/char literals (quotes kept; the code of Kotlin ${...} templates
    kept, its braces blanked), keeping offsets and lines."""
    out = list(text)
    stack = []          # open string quotes ('"' or '"""') and template brace depths (ints)

    def blank(a, b):
        for k in range(a, b):
            if out[k] != '\n':
                out[k] = ' '
    i, n = 0, len(text)
    while i < n:
        m = TOKEN.search(text, i)
        if not m:
            if stack and isinstance(stack[-1], str):
                blank(i, n)
            break
        t, k = m.group(), m.start()
        if stack and isinstance(stack[-1], str):                 # inside a string
            q = stack[-1]
            blank(i, k)
            if t == q or (t == '"""' and q == '"'):
                stack.pop(); i = k + len(q)
                if t == '"""' and q == '"':
                    i = k + 1
            elif t == '\\' and q == '"':
                blank(k, k + 2); i = k + 2
            elif t == '${' and kt:
                blank(k, k + 2); stack.append(0); i = k + 2
            else:
                blank(k, k + len(t)); i = k + len(t)
            continue
        if t == '//':
            j = text.find('\n', k)
            j = n if j < 0 else j
            blank(k, j); i = j
        elif t == '/*':
            j = text.find('*/', k + 2)
            j = n if j < 0 else j + 2
            blank(k, j); i = j
        elif t in ('"""', '"'):
            stack.append(t); i = k + len(t)
        elif t == "'":
            j = k + 1
            while j < n and text[j] != "'" and text[j] != '\n':
                j += 2 if text[j] == '\\' else 1
            blank(k + 1, min(j, n)); i = j + 1
        elif stack and t == '{':
            stack[-1] += 1; i = k + 1
        elif stack and t == '}':
            if stack[-1] == 0:
                out[k] = ' '; stack.pop()
            else:
                stack[-1] -= 1
            i = k + 1
        else:
            i = k + len(t)
    return ''.join(out)


def line_of(text, pos):
    return text.count('\n', 0, pos) + 1


BRACKETS = {}


def matching(code, pos, open_='{', close='}'):
    """index of the bracket closing the one at pos."""
    rx = BRACKETS.setdefault(open_ + close, re.compile('[' + re.escape(open_ + close) + ']'))
    depth = 0
    for m in rx.finditer(code, pos):
        depth += 1 if m.group() == open_ else -1
        if depth == 0:
            return m.start()
    return len(code)


NUMERIC = {}     # decimal resource number -> id name (tools/res-ids.txt), for an id written as its number


def read_numeric_ids():
    p = os.path.join(MAIN, 'tools/res-ids.txt')
    if os.path.exists(p):
        for line in open(p, encoding='utf-8'):
            m = re.match(r'\S+:id/(\w+) = 0x([0-9a-f]+)', line.strip())
            if m:
                NUMERIC[str(int(m.group(2), 16))] = m.group(1)


def ids_named(code):
    """R.id.x written as R.id.x, com.x.R.id.x, or as the numeric value of a fixed id."""
    return re.sub(r'\b(213\d{7})\b', lambda m: 'R.id.' + NUMERIC[m.group(1)] if m.group(1) in NUMERIC else m.group(1),
                  re.sub(r'\b(?!android\.R\.)(?:[a-z]\w*\.)+R\.', 'R.', code))


# ---------------------------------------------------------------- layouts
class Node:
    def __init__(self, tag, attrs, layout, line, parent):
        self.tag, self.attrs, self.layout, self.line, self.parent = tag, attrs, layout, line, parent
        self.children = []
        self.id = None
        v = attrs.get('android:id', '')
        if '/' in v:
            self.id = v.split('/', 1)[1]

    def fq(self):
        t = self.attrs.get('class') if self.tag == 'view' else self.tag
        if '.' in t:
            return t
        for pkg in ('android.widget.', 'android.view.', 'android.webkit.'):
            if pkg + t in FRAMEWORK:
                return pkg + t
        return 'android.widget.' + t

    def where(self):
        return 'layout/%s.xml:%d' % (self.layout, self.line)

    def walk(self):
        yield self
        for c in self.children:
            yield from c.walk()


RAW = {}        # layout name -> root Node as written (includes not followed)
EXPANDED = {}   # layout name -> [root Nodes] with includes followed (copies)


def parse_layout(name):
    if name in RAW:
        return RAW[name]
    path = os.path.join(RES, 'layout', name + '.xml')
    if not os.path.exists(path):
        RAW[name] = None
        return None
    p = xml.parsers.expat.ParserCreate()
    stack, root = [], []

    def start(tag, attrs):
        n = Node(tag, attrs, name, p.CurrentLineNumber, stack[-1] if stack else None)
        (stack[-1].children if stack else root).append(n)
        stack.append(n)
    p.StartElementHandler = start
    p.EndElementHandler = lambda tag: stack.pop()
    try:
        p.Parse(open(path, 'rb').read(), True)
    except xml.parsers.expat.ExpatError as e:
        hit('xml', 'layout/%s.xml:%d' % (name, e.lineno), '-', '-', 'well-formed XML', str(e))
        RAW[name] = None
        return None
    RAW[name] = root[0] if root else None
    return RAW[name]


def expand(name, depth=0):
    """root nodes of a layout with <include>/<merge>/<layout> followed; nodes keep their own file and line."""
    if depth == 0 and name in EXPANDED:
        return EXPANDED[name]
    root = parse_layout(name)
    out = []
    if root is not None and depth < 10:
        out = copy_in(root, None, depth)
    if depth == 0:
        EXPANDED[name] = out
    return out


def copy_in(node, parent, depth):
    if node.tag in ('merge', 'layout'):
        res = []
        for c in node.children:
            res += copy_in(c, parent, depth)
        return res
    if node.tag in ('data', 'requestFocus', 'tag'):
        return []
    if node.tag == 'include':
        inc = node.attrs.get('layout', '').split('/')[-1]
        res = []
        for r in expand(inc, depth + 1):
            r = clone(r, parent)
            if node.id:
                r.id, r.include_at = node.id, node
            res.append(r)
        return res
    n = Node(node.tag, node.attrs, node.layout, node.line, parent)
    n.raw = node
    for c in node.children:
        n.children += copy_in(c, n, depth)
    if node.tag == 'ViewStub' and node.attrs.get('android:layout'):
        for r in expand(node.attrs['android:layout'].split('/')[-1], depth + 1):
            n.children.append(clone(r, n))
    return [n]


def clone(node, parent):
    n = Node(node.tag, node.attrs, node.layout, node.line, parent)
    n.raw, n.id = getattr(node, 'raw', node), node.id
    n.children = [clone(c, n) for c in node.children]
    return n


def nodes_with_id(layout, vid):
    return [n for r in expand(layout) for n in r.walk() if n.id == vid]


def has_id(layout, vid):
    return bool(nodes_with_id(layout, vid))


# ---------------------------------------------------------------- project classes and their view lookups
class Cls:
    def __init__(self, f, name, start, hstart):
        self.file, self.name, self.start, self.hstart = f, name, start, hstart
        self.end, self.outer, self.super = start, None, None
        self.layouts, self.getters, self.content = [], set(), []
        self.lookups = []


class Lookup:
    """one view the code takes by id: need = the type it casts to/uses it as (fq) or None (any View)."""
    def __init__(self, cls, vid, need, pos, how, recv=None, var=None, nullsafe=False, layouts=None, line=None):
        self.cls, self.id, self.need, self.pos, self.how = cls, vid, need, pos, how
        self.recv, self.var, self.nullsafe, self.layouts = recv, var, nullsafe, layouts
        self.line = line or line_of(cls.file.code, pos)

    def where(self):
        return '%s:%d' % (os.path.basename(self.path()), self.line)

    def path(self):
        return getattr(self, 'src', None) or self.cls.file.path


class SrcFile:
    def __init__(self, path):
        self.path = path
        self.raw = open(path, encoding='utf-8', errors='replace').read()
        self.kt = path.endswith('.kt')
        self.code = ids_named(clean(self.raw, self.kt))
        m = re.search(r'^\s*package\s+([\w.]+)', self.raw, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = dict((i.rsplit('.', 1)[1], i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', self.raw, re.M))
        self.wild = re.findall(r'^\s*import\s+([\w.]+)\.\*', self.raw, re.M)
        self.classes = []
        self.varlayouts = collections.defaultdict(set)   # variable -> layouts inflated into it

    def resolve(self, t):
        """fq name of a view type written in this file, or None when it is not a known view class."""
        if not t:
            return None
        t = t.strip().rstrip('?')
        if t in SUPER:
            return t
        if '.' in t and t[0].islower():
            return t if t in SUPER else None
        head = t.split('.')[0]
        if head in self.imports:
            fq = self.imports[head] + t[len(head):]
            return fq if fq in SUPER else None
        if self.pkg + '.' + t in SUPER:
            return self.pkg + '.' + t
        for w in self.wild:
            if w + '.' + t in SUPER:
                return w + '.' + t
        if t in SIMPLE_FRAMEWORK:
            return SIMPLE_FRAMEWORK[t]
        if len(PROJECT.get(t, ())) == 1:
            return next(iter(PROJECT[t]))
        return LIBRARY_SIMPLE.get(t)

    def class_at(self, pos):
        best = None
        for c in self.classes:
            if c.hstart <= pos <= c.end and (best is None or c.hstart >= best.hstart):
                best = c
        return best


CLASS_RE = re.compile(r'(?<![\w.:])(?:(?:abstract|open|inner|data|sealed|private|public|protected|internal|static|'
                      r'final|enum)\s+)*(?:class|interface|object)\s+([\w$]+)')


def read_classes(f):
    code = f.code
    for m in CLASS_RE.finditer(code):
        name = m.group(1)
        k, depth = m.end(), 0
        while k < len(code):        # the header: up to the body's `{` or the end of the declaration
            ch = code[k]
            if ch in '(<':
                depth += 1
            elif ch in ')>':
                depth -= 1
            elif ch == '{' and depth <= 0:
                break
            elif ch in ';}' and depth <= 0:
                break
            elif ch == '\n' and depth <= 0 and f.kt:
                rest = code[k:].lstrip()
                if not rest.startswith((':', ',', '{', 'where', '(')) and not code[:k].rstrip().endswith((':', ',')):
                    break
            k += 1
        c = Cls(f, name, m.start(), m.start())
        header = code[m.end():k]
        c.header_end = k
        c.end = matching(code, k) if k < len(code) and code[k] == '{' else k
        if f.kt:
            h = re.sub(r'^\s*<[^{]*?>', '', header)
            h = re.sub(r'^\s*(?:(?:private|protected|internal|public)\s+)?(?:@\w+\s+)*constructor', '', h).strip()
            if h.startswith('('):
                end = matching(h, 0, '(', ')')
                h = h[end + 1:]
            sm = re.match(r'\s*:\s*(.*)', h, re.S)
            if sm:
                supers = re.findall(r'([A-Z][\w.]*)\s*(<[^(){}]*?>)?\s*(\()?', sm.group(1))
                withcall = [s for s in supers if s[2]]
                c.super = (withcall or supers or [('',)])[0][0] or None
        else:
            h = header.lstrip()
            if h.startswith('<'):       # class X<A extends B<?>, T> extends Y: the type parameters first
                h = h[matching(h, 0, '<', '>') + 1:]
            sm = re.search(r'\bextends\s+([\w.]+)', h)
            c.super = sm.group(1) if sm else None
        c.fq = (f.pkg + '.' if f.pkg else '') + name
        f.classes.append(c)
    for c in f.classes:
        outer = [o for o in f.classes if o is not c and o.hstart < c.hstart and o.end >= c.end]
        c.outer = max(outer, key=lambda o: o.hstart) if outer else None


CLASSES = {}      # fq -> Cls (project classes)
SUPER_OF = {}     # fq -> fq of the superclass, every project class


def resolve_class(f, t):
    """fq of any class named t in file f (imports, own package, nested, unique simple name)."""
    t = re.sub(r'<.*', '', t or '').strip()
    if not t:
        return None
    head = t.split('.')[0]
    if head in f.imports:
        return f.imports[head] + t[len(head):]
    for c in f.classes:
        if c.name == t:
            return c.fq
    if f.pkg + '.' + t in CLASSES or f.pkg + '.' + t in SUPER:
        return f.pkg + '.' + t
    for w in f.wild:
        if w + '.' + t in CLASSES or w + '.' + t in SUPER:
            return w + '.' + t
    r = f.resolve(t)
    if r:
        return r
    if len(PROJECT.get(t, ())) == 1:
        return next(iter(PROJECT[t]))
    return None


def read_project_classes(files):
    """superclass of every project class; view classes (src/main/java and stubs/) join the view hierarchy."""
    for f in files:
        for c in f.classes:
            PROJECT[c.name].add(c.fq)
            CLASSES.setdefault(c.fq, c)
    for f in files:
        for c in f.classes:
            if c.super:
                s = resolve_class(f, c.super)
                if s and s != c.fq:
                    SUPER_OF[c.fq] = s
    changed = True
    while changed:          # a project class is a view when its chain reaches a known view class
        changed = False
        for fq, s in SUPER_OF.items():
            if fq not in SUPER and s in SUPER:
                SUPER[fq] = s
                changed = True


TYPE = r'([A-Z][\w.]*)'
TAIL = r'(?:[\w.()!?\s]|<[\w.]+\??>)*$'     # what may stand between an assignment/cast and the lookup call


def declarations(f):
    """name -> [(position, declared type)] of a file's variables, fields and parameters."""
    if getattr(f, 'decls', None) is None:
        f.decls = collections.defaultdict(list)
        for m in re.finditer(r'(?:val|var)\s+(\w+)\s*:\s*' + TYPE if f.kt else r'(?!)', f.code):
            f.decls[m.group(1)].append((m.start(), m.group(2)))
        for m in re.finditer(r'(?!)' if f.kt else r'(?<![\w.])' + TYPE + r'(?:<[^<>;=(){}]*>)?[ \t]+((?:\w+\s*,\s*)*\w+)\s*[;=,)]',
                             f.code):
            if m.group(1) not in ('return', 'new', 'else', 'throw', 'case'):
                for name in re.split(r'\s*,\s*', m.group(2)):
                    f.decls[name].append((m.start(), m.group(1)))
    return f.decls


def decl_type(f, name, pos, cls):
    """type declared for a variable/field name (the nearest declaration before pos, else any; then the supers')."""
    ds = declarations(f).get(name)
    if ds:
        before = [d for d in ds if d[0] < pos]
        return f.resolve((before[-1] if before else ds[0])[1])
    sc = CLASSES.get(SUPER_OF.get(cls.fq)) if cls is not None else None
    return decl_type(sc.file, name, 1 << 30, sc) if sc is not None and sc.file is not f else None


HELPER_NEED = {'setText': 'android.widget.TextView', 'setTextColor': 'android.widget.TextView',
               'setTextColorRes': 'android.widget.TextView', 'setHint': 'android.widget.TextView',
               'setTypeface': 'android.widget.TextView', 'setImageResource': 'android.widget.ImageView',
               'setImageDrawable': 'android.widget.ImageView', 'setImageBitmap': 'android.widget.ImageView',
               'setChecked': 'android.widget.CompoundButton', 'setMax': 'android.widget.ProgressBar',
               'setProgress': 'android.widget.ProgressBar', 'setRating': 'android.widget.RatingBar'}
LOOKUP_RE = re.compile(r'(?<![\w])(?:<(?P<jgen>[\w.]+)>\s*)?(?P<fn>findViewById|getView|getViewOrNull|findView|find|'
                       r'requireViewById)\s*(?:<(?P<gen>[\w.]+)\??>)?\s*\(\s*R\.id\.(?P<id>\w+)\s*\)')
RECV_RE = re.compile(r'([A-Za-z_]\w*(?:\(\))?)\s*(?:!!|\?)?\s*\.\s*$')     # the receiver written before a call
CHILD_AT_RE = re.compile(r'((?<![\w.])\w+|R\.id\.\w+\s*\))\s*(?:!!|\?)?\.\s*getChildAt\s*\([^()]*\)\s*(?:!!|\?)?\.\s*$')
HELPER_RE = re.compile(r'\.\s*(?P<fn>setText|setTextColor|setTextColorRes|setHint|setTypeface|setImageResource|'
                       r'setImageDrawable|setImageBitmap|setChecked|setGone|setVisible|setEnabled|setBackgroundColor|'
                       r'setBackgroundResource|setBackgroundRes|setAlpha|setTag|setMax|setProgress|setRating|'
                       r'setOnClickListener)\s*\(\s*R\.id\.(?P<id>\w+)\s*,')
CHILD_CLICK_RE = re.compile(r'(?<![\w])(?:addChildClickViewIds|addChildLongClickViewIds|addOnClickListener|'
                            r'addOnLongClickListener)\s*\((?P<ids>[^)]*)\)')
INFLATE_HINT = re.compile(r'inflate|setContentView|ViewHolder|showDialog|DialogPlus|customView|PopupWindow|Binding')


def java_cast(pre):
    """the Java cast that applies to the call written right after pre: (T) a.b( ... ).c.findViewById"""
    for m in reversed(list(re.finditer(r'\(\s*' + TYPE + r'\s*\)', pre))):
        depth, ok = 0, True
        for ch in pre[m.end():]:
            depth += (ch == '(') - (ch == ')')
            if depth < 0:
                ok = False
                break
        if ok and depth == 0 and re.fullmatch(r'[\w.()!?\s]*', pre[m.end():]):
            return m
    return None


def stmt_before(code, pos):
    """the statement text before pos: its line, and the lines before while the statement goes on over them."""
    s = code.rfind('\n', 0, pos) + 1
    for _ in range(4):
        prev = code.rfind('\n', 0, max(s - 1, 0)) + 1
        if code[s:pos].strip() and not code[prev:s].rstrip().endswith(('=', '(', ',')) and \
                not code[s:pos].lstrip().startswith('.'):
            break
        s = prev
    return code[s:pos]


def read_lookups(f):
    code = f.code
    # variables that hold an inflated layout: v = ...R.layout.x...  /  v.setContentView(R.layout.x)
    for m in re.finditer(r'R\.layout\.(\w+)', code):
        st = stmt_before(code, m.start()) + code[m.start():code.find('\n', m.start())]
        am = re.search(r'(?<![\w.])(\w+)\s*(?::\s*[\w.<>?]+)?\s*=(?!=)(.*)$', st, re.S)
        if am and INFLATE_HINT.search(am.group(2)):
            f.varlayouts[am.group(1)].add(m.group(1))
    for m in re.finditer(r'(\w+)\s*(?:!!|\?)?\.\s*setContentView\(\s*R\.layout\.(\w+)', code):
        f.varlayouts[m.group(1)].add(m.group(2))
    # v = inflater.inflate(layoutId, ..): the layouts assigned to layoutId
    for m in re.finditer(r'(?<![\w.])(\w+)\s*=[^;=\n]*\binflate\s*\(\s*([a-z]\w*)\s*[,)]', code):
        for am in re.finditer(r'(?<![\w.])%s\s*=(?!=)([^;]*)' % m.group(2), code):
            for l in re.findall(r'R\.layout\.(\w+)', am.group(1)):
                f.varlayouts[m.group(1)].add(l)
    # a listener handed the inflated layout: setLayoutRes(R.layout.x) { v -> / new CustomListener() {..(View v)
    for m in re.finditer(r'R\.layout\.(\w+)\s*(?:\)\s*\{|,\s*(?:CustomListener\s*)?\{)\s*(\w+)\s*(?::\s*View\??\s*)?->'
                         r'|R\.layout\.(\w+)\s*,\s*new\s+\w+\s*\(\s*\)\s*\{[^{]*?\(\s*(?:final\s+)?View\s+(\w+)\s*\)', code):
        f.varlayouts[m.group(2) or m.group(4)].add(m.group(1) or m.group(3))
    for m in re.finditer(r'R\.layout\.(\w+)', code):
        c = f.class_at(m.start())
        if c is None:
            continue
        if m.group(1) not in c.layouts:
            c.layouts.append(m.group(1))
        # the class's own view: set as content, passed to the super (adapters), or inflated into this/container
        st = code[max(0, m.start() - 120):m.end() + 60]
        k = m.start() - max(0, m.start() - 120)
        if (m.start() < getattr(c, 'header_end', 0) or re.search(
                r'(?:(?<![\w.])|this\.|super\.)setContentView\(\s*$|super\((?:\s*R\.layout\.\w+\s*,)*\s*$|addItemType\([^()]*,\s*$',
                st[:k]) or re.match(r'R\.layout\.\w+\s*,\s*(?:this|container|parent|viewGroup|p0|root)\b', st[k:])):
            if m.group(1) not in c.content:
                c.content.append(m.group(1))
    # layout getters: int/Int methods without parameters that return R.layout.x
    for m in re.finditer(r'(?:fun\s+\w+\s*\(\s*\)\s*:\s*Int|\bint\s+\w+\s*\(\s*\))\s*(=|\{)|'
                         r'fun\s+\w+\s*\(\s*\)\s*(=)(?=\s*R\.layout)', code):
        if (m.group(1) or m.group(2)) == '{':
            body = code[m.end() - 1:matching(code, m.end() - 1) + 1]
        else:
            body = code[m.end():code.find('\n', m.end()) + 1]
            if not body.strip():
                body = code[m.end():m.end() + 200].split('\n\n')[0]
        c = f.class_at(m.start())
        if c is not None:
            c.getters.update(re.findall(r'R\.layout\.(\w+)', body))
    # findViewById / getView / find ...
    for m in LOOKUP_RE.finditer(code):
        c = f.class_at(m.start())
        if c is None:
            continue
        pre, post = stmt_before(code, m.start()), code[m.end():m.end() + 120]
        need, var = None, None
        t = m.group('gen') or m.group('jgen')
        if t and t != 'View':
            need = f.resolve(t)
        cm = re.search(r'^\s*(?:!!)?\s*\)*\s*as\??\s*' + TYPE, post) or java_cast(pre)
        if cm and cm.group(1) != 'View':
            need = f.resolve(cm.group(1)) or need
        am = (re.search(r'(?:val|var)\s+(\w+)(?:\s*:\s*' + TYPE + r'\??)?\s*(?:=|by\s+lazy\s*\{)' + TAIL, pre) or
              re.search(TYPE + r'(?:<[^<>]*>)?\s+(\w+)\s*=' + TAIL, pre) or
              re.search(r'(?:\bthis\.|\btarget\.)?(\w+)\s*=' + TAIL, pre))
        if am and re.match(r'\s*\)*\s*(?:!!|\?)?\.\s*(?:getChildAt|findViewById|getParent|parent\b)', post):
            am = None       # the variable takes what the call chained to this lookup gives
        if am:
            g = am.groups()
            if len(g) == 2 and g[1] and g[0] and g[0][0].islower():   # val name: Type
                var, tdecl = g[0], g[1]
            elif len(g) == 2 and g[0] and g[0][0].isupper():          # Type name = (Java)
                tdecl, var = g
            else:
                var, tdecl = g[0], None
            if tdecl and tdecl not in ('View',) and need is None:
                need = f.resolve(tdecl)
            elif tdecl is None and need is None and var and not re.search(r'(?:val|var)\s+' + var + r'\s*=', pre):
                need = decl_type(f, var, m.start(), c)
                if need == 'android.view.View':
                    need = None
        nullsafe = bool(re.match(r'\s*\)*\s*\?\.', post)) or (var and (c, var))   # (class, var): checked later
        rm = RECV_RE.search(code, max(0, m.start() - 60), m.start())
        recv = rm.group(1).replace('()', '') if rm else None
        om = RECV_RE.search(code, max(0, rm.start() - 60), rm.start()) if rm else None
        lk = Lookup(c, m.group('id'), need, m.start(), 'find', recv, var, nullsafe)
        lk.post, lk.end = post, m.end()
        lk.owner = om.group(1) if om else None      # fragment in fragment.requireView().findViewById(..)
        gm = CHILD_AT_RE.search(code, max(0, m.start() - 160), m.start())
        lk.child_of = gm.group(1) if gm else None  # ll.getChildAt(i).findViewById(..): in a view ll was given
        c.lookups.append(lk)
    # BRVAH holder calls: helper.setText(R.id.x, ..) ...
    for m in HELPER_RE.finditer(code):
        c = f.class_at(m.start())
        if c is not None:
            lk = Lookup(c, m.group('id'), HELPER_NEED.get(m.group('fn')), m.start(), 'helper')
            lk.fn = m.group('fn')
            c.lookups.append(lk)
    # ArrayAdapter(ctx, R.layout.item, R.id.text) needs a TextView; without an id the item's root is the TextView
    for m in re.finditer(r'ArrayAdapter\w*\s*(?:<[^>]*>)?\s*\(\s*[^,;]+?,\s*R\.layout\.(\w+)\s*(?:,\s*R\.id\.(\w+))?', code):
        c = f.class_at(m.start())
        if c is not None:
            c.lookups.append(Lookup(c, m.group(2) or '<root>', 'android.widget.TextView', m.start(), 'array',
                                    layouts={m.group(1)}))


def read_binding(f, by_name):
    """ButterKnife X_ViewBinding: the views it takes from the layout of X, and the ids it listens on."""
    raw = ids_named(f.raw)
    m = re.search(r'public\s+\w+_ViewBinding\s*\(\s*(?:final\s+)?(\w+)\s+target\s*,', raw)
    if not m:
        return
    target = by_name.get((f.pkg, m.group(1)))
    if target is None:
        return
    for m in re.finditer(r'(?:target\.(\w+)\s*=\s*)?Utils\.(findRequiredViewAsType|findOptionalViewAsType|castView|'
                         r'findRequiredView|findOptionalView)\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*"([^"]*)"(?:,\s*([\w.]+)\.class)?',
                         raw):
        field, fn, vid, desc, t = m.groups()
        need = f.resolve(t) if t and t != 'View' else None
        if fn == 'findRequiredView' and "field '" in desc:
            fm = re.search(r"field '(\w+)'", desc)
            field = fm.group(1) if fm else field
        lk = Lookup(target, vid, need, 0, 'bind', var=field, nullsafe=fn.startswith('findOptional'),
                    line=line_of(raw, m.start()))
        lk.src = f.path
        target.lookups.append(lk)
        if "method '" in desc:
            rest = re.sub(r'//[^\n]*|/\*.*?\*/', '', raw[m.end():m.end() + 800], flags=re.S)
            # @OnClick: the binding sets a click listener on the view it found
            lk.clicked = bool(re.match(r'[^;]*;\s*(?:\w+ = view;\s*)*(?:target\.\w+ = [^;]*;\s*)*\w+\.setOnClickListener', rest))


def read_databinding(f, by_name):
    """the data-binding Impl: sViewsWithIds.put(R.id.x, N) and (Type) bindings[N]."""
    slots = dict((n, i) for i, n in re.findall(r'sViewsWithIds\.put\(\s*R\.id\.(\w+)\s*,\s*(\d+)\)', f.code))
    c = f.classes[0] if f.classes else None
    for m in re.finditer(r'\(\s*([\w.]+)\s*\)\s*bindings\[(\d+)\]', f.code):
        if m.group(2) in slots and c is not None:
            t = m.group(1)
            c.lookups.append(Lookup(c, slots[m.group(2)], None if t.endswith('.View') else f.resolve(t), m.start(), 'bind'))


NESTED_GROUPS = ('com.solsarex.saas.widget.RadioGroupWithLayout',)   # groups whose buttons may sit in nested layouts
GROUPS = ('android.widget.RadioGroup',) + NESTED_GROUPS
# members that only some view classes have (used on a synthetic property -> it must be that class)
MEMBER_NEED = [
    (r'setOnCheckedChangeListener', ('android.widget.RadioGroup', 'android.widget.CompoundButton') + NESTED_GROUPS),
    (r'checkedRadioButtonId|getCheckedRadioButtonId|clearCheck', ('android.widget.RadioGroup',) + NESTED_GROUPS),
    (r'adapter|layoutManager|setLayoutManager|addItemDecoration|addOnScrollListener|setHasFixedSize|itemAnimator',
     ('androidx.recyclerview.widget.RecyclerView', 'android.widget.AdapterView', 'androidx.viewpager.widget.ViewPager')),
    (r'text|setText|hint|setHint|setTextColor|textSize|setTextSize|paint|setCompoundDrawablesWithIntrinsicBounds',
     ('android.widget.TextView',)),
    (r'isRefreshing|setOnRefreshListener|setColorSchemeResources', ('androidx.swiperefreshlayout.widget.SwipeRefreshLayout',)),
    (r'currentItem|setCurrentItem|offscreenPageLimit|addOnPageChangeListener', ('androidx.viewpager.widget.ViewPager',)),
    (r'setImageResource|setImageBitmap|setImageDrawable', ('android.widget.ImageView',)),
]


def read_synthetic(f):
    """kotlinx.android.synthetic: the properties of the imported layouts that the code uses, one lookup per class,
    id and cast; a bare use in an activity/fragment reads the class's own view, a use on a view reads that layout."""
    imports = re.findall(r'^\s*import\s+kotlinx\.android\.synthetic\.main\.(\w+)\.(view\.)?\*', f.raw, re.M)
    code = f.code
    props = {}
    for layout, view in imports:
        root = parse_layout(layout)
        for node in (root.walk() if root is not None else ()):
            if node.id and node.tag != 'include':
                props.setdefault(node.id, []).append((layout, view))
    hidden = set(re.findall(r'(?:val|var)\s+(\w+)\b|[(,]\s*(\w+)\s*:', code))
    hidden = set(a or b for a, b in hidden)      # locals/parameters of the same name hide the property
    seen = {}
    for m in re.finditer(r'(?<![\w])([a-zA-Z_]\w*)\b(?!\s*\()', code):
        vid = m.group(1)
        if vid not in props or vid in hidden:
            continue
        pre = code[max(0, m.start() - 40):m.start()]
        if pre.endswith('R.id.'):
            continue
        rm = re.search(r'(\w+)\s*(?:!!|\?)?\.\s*$', pre)
        recv = rm.group(1) if rm else None
        if pre.rstrip().endswith('.') and not recv:
            continue
        c = f.class_at(m.start())
        if c is None:
            continue
        post = code[m.end():m.end() + 120]
        cm = re.match(r'\s*(?:!!)?\s*\)?\s*as\??\s*' + TYPE, post)
        need = f.resolve(cm.group(1)) if cm else None
        lays = [l for l, v in props[vid] if bool(v) == bool(recv)] or [l for l, v in props[vid]]
        key = (c, vid, need, bool(recv))
        nullsafe = bool(re.match(r'\s*\?', post))
        if key in seen:
            seen[key].nullsafe &= nullsafe
            continue
        mm = re.match(r'\s*(?:\?|!!)?\.\s*(\w+)', post)
        if need is None and mm:                  # a member only some view classes have
            for rx, types in MEMBER_NEED:
                if re.fullmatch(rx, mm.group(1)):
                    need = types
                    break
        lk = Lookup(c, vid, need, m.start(), 'syn', recv=recv, var=vid, nullsafe=nullsafe,
                    layouts=None if not recv and not any(v for l, v in props[vid]) else lays)
        lk.post = post
        seen[key] = lk
        c.lookups.append(lk)


# ---------------------------------------------------------------- scopes
def chain(c):
    out = []
    while c is not None and c not in out:
        out.append(c)
        c = CLASSES.get(SUPER_OF.get(c.fq))
    return out


WINDOWS = {}


def window(c, content=False):
    if (c, content) not in WINDOWS:
        WINDOWS[(c, content)] = window_of(c, content)
    return WINDOWS[(c, content)]


def window_of(c, content):
    """layouts a class's own view (activity window, fragment root, dialog, adapter item, custom view) comes from:
    its own R.layout uses and its supers', a super's layout getter counting only until a subclass overrides it.
    content=True: only the layouts set as the class's content (getter, setContentView, super(..), inflated into it)."""
    res, getter = [], False
    for k in chain(c):
        for l in k.layouts:
            if l in k.getters and getter:
                continue
            if content and l not in k.getters and l not in k.content:
                continue
            if l not in res:
                res.append(l)
        getter = getter or bool(k.getters)
    return res


def primary(c):
    for k in chain(c):
        for l in k.layouts:
            if l in k.getters or re.search(r'setContentView\(\s*R\.layout\.%s\b|super\(\s*R\.layout\.%s\b' % (l, l), k.file.code):
                return l
    w = window(c)
    return w[0] if w else None


WINDOW_RECV = {None, 'this', 'rootView', 'mRootView', 'view', 'mView', 'getView', 'requireView', 'contentView',
               'mContentView', 'root', 'getWindow', 'window', 'decorView', 'getDecorView', 'itemView', 'helper',
               'holder', 'baseViewHolder', 'viewHolder', 'convertView', 'layout'}
FOREIGN_RECV = re.compile(r'(?i)activity|context|parent|getActivity|requireActivity|mContext|ctx|dialog|'
                          r'pop|window|group|container')


def candidates(lk, c):
    """layouts to compare a lookup with; whether the lookup is tied to them (else it is not checked); whether
    they are exactly the layouts the code reads (else a type is accepted when any of them fits)."""
    f = lk.cls.file          # the file the lookup is written in (a super's lookup applied to a subclass: the super's)
    if lk.layouts is None and getattr(lk, 'child_of', None):
        lk.layouts = child_layouts(f, lk.child_of)
    if lk.layouts is not None:
        return list(lk.layouts), True, True
    if lk.how == 'find' and lk.recv and lk.recv in f.varlayouts:
        var = [l for l in f.varlayouts[lk.recv]]
        if any(has_id(l, lk.id) for l in var):
            return var, True, True
    ds = declarations(f).get(lk.recv) if lk.recv not in WINDOW_RECV else declarations(f).get(getattr(lk, 'owner', None))
    other = CLASSES.get(resolve_class(f, ds[0][1])) if ds else None
    if other is not None and window(other):      # activity.findViewById(..) in a helper class: that activity's view
        own = window(other, True)
        return (own if any(has_id(l, lk.id) for l in own) else window(other)), True, False
    if lk.recv in WINDOW_RECV and lk.how != 'child':
        own = window(c, True)
        if any(has_id(l, lk.id) for l in own):
            return own, True, False
    seen, k = [], c
    while k is not None:
        for l in window(k):
            if l not in seen:
                seen.append(l)
        if any(has_id(l, lk.id) for l in seen):
            return seen, True, False
        k = k.outer
    if lk.how == 'find' and lk.recv and lk.recv in f.varlayouts:
        return list(f.varlayouts[lk.recv]), True, True
    tied = lk.how != 'find' or lk.recv in WINDOW_RECV or not FOREIGN_RECV.search(lk.recv or '')
    return window(c), tied and bool(window(c)), False


def child_layouts(f, parent):
    """the layouts a view class inflates into itself, for the views of that class that the code adds to parent
    (parent.addView(item) with item = ItemClass(..)): what parent.getChildAt(i) holds.  None when not known."""
    for m in re.finditer(r'%s\s*(?:!!|\?)?\.\s*addView\s*\(\s*(\w+)' % re.escape(parent), f.code):
        ds = declarations(f).get(m.group(1)) or [(0, t) for t in re.findall(
            r'\b%s\s*=\s*(?:new\s+)?([A-Z]\w*)\s*\(' % m.group(1), f.code)]
        k = CLASSES.get(resolve_class(f, ds[0][1])) if ds else None
        if k is not None and window(k, True):
            return window(k, True)
    return None


# ---------------------------------------------------------------- checks
HITS = {}
PER_NODE = collections.defaultdict(list)
LOOKED = []         # (class, lookup, nodes found) of every lookup checked
UNTIED = []
UNKNOWN = set()


def hit(kind, where, vid, declared, needed, at):
    layout = re.sub(r'^layout/|\.xml:\d+$', '', where)
    if (kind, layout, vid) in EXCEPTIONS or (kind, layout, '*') in EXCEPTIONS:
        return
    HITS.setdefault((where, vid, kind), (where, vid, declared, needed, at, kind))


USE_RE = re.compile(r'(?=(?<![\w])(\w+)\s*(?:!!|\?)?\.\s*(\w+)([^\n;]*))')


def use_index(f):
    """name -> [(member, text after it)] for each `name.member ...` of a file (and members set in its
    apply/let blocks); names passed to a function that sets text (its name holds Text or Span) count as text."""
    if getattr(f, 'uses', None) is None:
        f.uses = collections.defaultdict(list)
        code = f.code
        for m in USE_RE.finditer(code):
            name, member, rest = m.groups()
            if name == 'this':
                continue
            pre = code[max(0, m.start() - 5):m.start()]
            if pre.endswith('.') and not pre.endswith('this.'):
                if not f.kt and not re.search(r'(?i)holder\s*\.$', code[max(0, m.start() - 20):m.start()]):
                    continue        # Java: a.b.c: only the first name is a variable (but holder.field.x)
            f.uses[name].append((member, rest))
            if member in ('apply', 'run', 'also', 'let') and rest.lstrip().startswith('{'):
                k = code.find('{', m.start(3))
                block = code[k:matching(code, k) + 1]
                for mm in re.finditer(r'\b(text|setText|visibility|setVisibility|setOnClickListener|isVisible)\b\s*(=?)([^\n;]*)', block):
                    f.uses[name].append((mm.group(1), mm.group(2) + mm.group(3)))
        for m in re.finditer(r'\b\w*(?:Text|text|Span)\w*\s*\(([^;\n]*)', code):
            for name in re.findall(r'(?<![\w.])(\w+)', m.group(1)):
                f.uses[name].append(('setText', ''))
    return f.uses


def uses(f, name):
    """what the code does with a variable/property: (member, text after it) for each `name.member ...`."""
    return use_index(f).get(name, [])


def ops_of(lk):
    """click / text / show / hide / check(group) / measure that the code does on the view of a lookup."""
    ops = set()
    items = []
    post = getattr(lk, 'post', '')
    pm = re.match(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.\s*(\w+)([^\n;]*)', post or '')
    if pm:
        items.append((pm.group(1), pm.group(2)))
    if lk.var:
        items += uses(lk.cls.file, lk.var)
    if lk.how == 'helper':
        items.append((lk.fn, post))
    if lk.how == 'child' or getattr(lk, 'clicked', False):
        ops.add('click')
    for member, rest in items:
        if re.match(r'setOn\w*Click\w*|setOnTouchListener|onClick|clickWithTrigger|singleClick|onSingleClick|setOnSingleClick', member):
            ops.add('click')
        elif member in ('setText', 'append', 'setHint', 'setSpannableText') or (member in ('text', 'hint') and re.match(r'\s*=', rest)):
            ops.add('text')
        elif member in ('setOnCheckedChangeListener', 'check', 'checkedRadioButtonId', 'getCheckedRadioButtonId', 'clearCheck'):
            ops.add('group')
        elif member in ('addView', 'removeAllViews', 'removeView', 'addHeaderView'):
            ops.add('fill')
        elif member in ('top', 'getTop', 'height', 'getHeight', 'bottom', 'getBottom', 'measuredHeight', 'getMeasuredHeight',
                        'measuredWidth', 'getMeasuredWidth', 'width', 'getWidth', 'layoutParams', 'getLayoutParams',
                        'setLayoutParams'):
            ops.add('measure')
        if member in ('visibility', 'setVisibility', 'isVisible', 'isGone', 'isInvisible', 'setGone', 'setVisible'):
            if member == 'visibility' and not re.match(r'\s*=(?!=)', rest):
                continue
            v = rest
            if member in ('setGone', 'setVisible'):
                v = v.split(',', 1)[-1] if lk.how == 'helper' else v
            if re.search(r'\bif\b|\?|\belse\b|\bwhen\b', v) or not re.search(r'VISIBLE|GONE|INVISIBLE|true|false', v):
                ops.update(('show', 'hide'))
            elif member in ('isGone', 'isInvisible', 'setGone'):
                ops.add('hide' if 'true' in v else 'show')
            elif member in ('isVisible', 'setVisible'):
                ops.add('show' if 'true' in v else 'hide')
            else:
                ops.add('hide' if re.search(r'GONE|INVISIBLE', v) else 'show')
    return ops


def null_checked(lk):
    """the lookup is null-safe, or the variable it went into is checked for null in its class."""
    if isinstance(lk.nullsafe, tuple):
        c, var = lk.nullsafe
        lk.nullsafe = bool(re.search(r'\b%s\s*[!=]=\s*null|\bnull\s*[!=]=\s*%s\b|\b%s\s*\?\.|\b%s\s*\?:|\b%s\s+(?:instanceof|is)\b'
                                     % ((var,) * 5), c.file.code[c.start:c.end + 1]))
    return lk.nullsafe


def dereferenced(lk):
    """the code uses the view it looked up (a member call on it, or on the variable it went into)."""
    if lk.how in ('helper', 'bind', 'child', 'array'):
        return True
    if re.match(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!)?\.', getattr(lk, 'post', '') or ''):
        return True
    return bool(lk.var and uses(lk.cls.file, lk.var))


def placeholder(node, text):
    return not text or text == '@android:string/ok' or text == node.id


def check_lookup(lk, c, via=''):
    cands, tied, exact = candidates(lk, c)
    at = lk.where() + via
    if lk.id == '<root>':
        for l in cands:
            roots = expand(l)
            if roots and lk.need and known(roots[0].fq()) and not is_a(roots[0].fq(), lk.need):
                hit('type', roots[0].where(), '(root)', short(roots[0].fq()), short(lk.need), at)
        return []
    nodes = [n for l in cands for n in nodes_with_id(l, lk.id)]
    if not nodes:
        if not tied:
            UNTIED.append((lk, c))
            return []
        lay = (cands[0] if lk.layouts else primary(c)) or cands[0]
        need = lk.need[0] if isinstance(lk.need, tuple) else lk.need
        is_list = lk.id in LIST_IDS or (need and any(is_a(need, x) for x in LISTS))
        if is_list:
            hit('list', 'layout/%s.xml:0' % lay, lk.id, '-', short(need or 'android.view.View'), at)
        elif not null_checked(lk) and dereferenced(lk):
            hit('missing', 'layout/%s.xml:0' % lay, lk.id, '-', short(need or 'android.view.View'), at)
        return []
    needs = lk.need if isinstance(lk.need, tuple) else (lk.need,)
    if lk.need == 'android.widget.CompoundButton':          # Checkable
        needs += ('android.widget.CheckedTextView',)
    fits = lambda n: not lk.need or not known(n.fq()) or any(is_a(n.fq(), x) for x in needs)
    if not exact and any(fits(n) for n in nodes):
        return nodes
    for n in nodes:
        if not fits(n):
            hit('type', n.where(), lk.id, short(n.fq()), '|'.join(short(x) for x in needs), at)
        elif lk.need and not known(n.fq()):
            UNKNOWN.add((n.where(), n.fq()))
    return nodes


class ParentOf:
    """the lookup that filled the variable a lookup is made on (parent.findViewById(..)): the one lookup into it, or,
    where each function looks the same id up into its own variable of that name, the nearest one before."""
    def __init__(self, c, f, single):
        self.single, self.by_var = single, collections.defaultdict(list)
        for lk in c.lookups:
            if lk.var and lk.how == 'find' and lk.var not in f.varlayouts:
                self.by_var[lk.var].append(lk)
        for var, lks in list(self.by_var.items()):
            if len(set(x.id for x in lks)) > 1 or len(re.findall(r'(?<![\w.])%s\s*=[^=]' % var, f.code)) != len(lks):
                del self.by_var[var]

    def get(self, var, lk):
        if var in self.single:
            return self.single[var]
        before = [x for x in self.by_var.get(var, ()) if x.pos < lk.pos]
        return before[-1] if before else None


def check_nesting(c, found, parents):
    """a view the code looks up inside another looked-up view (parent.findViewById(..)) must sit inside it."""
    for lk in c.lookups:
        p = parents.get(lk.recv, lk)
        if p is None or p is lk or p.id == lk.id or not found.get(id(lk)) or not found.get(id(p)):
            continue
        pnodes = found[id(p)]
        if any(n is x or any(y is n for y in x.walk()) for n in found[id(lk)] for x in pnodes):
            continue
        layouts = set(x.layout for x in pnodes)
        for n in found[id(lk)]:
            if n.layout in layouts or any(x.layout in layouts for x in [n]):
                hit('nest', n.where(), lk.id, short(n.fq()), 'inside ' + p.id, lk.where())


def adapter_class(f, c, recv, pos=None):
    """the adapter class behind `recv.addChildClickViewIds(..)` at pos (None: the class itself); a local declaration
    nearest before pos first."""
    if recv in (None, 'this'):
        return c
    pats = [r'(?:val|var)\s+%s\s*:\s*(\w+)' % recv, r'(?:val|var)\s+%s\s*by\s+lazy\s*\{\s*(\w+)\s*[(<]' % recv, r'(?:val|var)\s+%s\s*=\s*(?:new\s+)?(\w+)\s*[(<]' % recv,
            r'\b%s\s*=\s*(?:new\s+)?([A-Z]\w+)\s*[(<]' % recv, r'\b([A-Z]\w+)(?:<[^<>;]*>)?\s+%s\s*[;=]' % recv]
    if recv in ('adapter', 'mAdapter'):
        pats.append(r'onCreateAdapter\s*\(\s*\)\s*:\s*(\w+)')
        pats.append(r'(\w+)\s+onCreateAdapter\s*\(')
        pats.append(r'\bclass\s+%s\b[^{]*?:\s*[\w.]+\s*<\s*(\w+)' % c.name)    # a list base: Base<XAdapter, Item>
    hits = [m for p in pats for m in re.finditer(p, f.code)]
    if pos is not None:
        hits = sorted((m for m in hits if m.start() < pos), key=lambda m: -m.start()) + [m for m in hits if m.start() >= pos]
    for m in hits:
        fq = resolve_class(f, m.group(1))
        if fq in CLASSES and window(CLASSES[fq]):
            return CLASSES[fq]
    return None


def fills_nothing(fq):
    """a container class that shows only the views the layout puts in it (not a list, pager, toolbar or tab bar (it
    makes its own tabs), and no project view that inflates or adds its own)."""
    if any(is_a(fq, x) for x in LISTS + ('android.widget.AdapterView', 'androidx.appcompat.widget.Toolbar',
                                         'com.google.android.material.tabs.TabLayout', 'com.flyco.tablayout.SlidingTabLayout',
                                         'com.flyco.tablayout.CommonTabLayout', 'com.flyco.tablayout.SegmentTabLayout')):
        return False
    return not any(re.search(r'\binflate\s*\(|\baddView\s*\(|setContentView', k.file.code) for k in chain(CLASSES.get(fq)))


def check_all(files):
    per_node = PER_NODE                          # raw node -> [(class, lookup, node)]
    for f in files:
        # child-click ids registered on an adapter belong to that adapter's item layout
        for m in CHILD_CLICK_RE.finditer(f.code):
            c = f.class_at(m.start())
            rm = RECV_RE.search(f.code, max(0, m.start() - 60), m.start())
            recv = rm.group(1) if rm else None
            if recv is None:        # adapter.apply { addChildClickViewIds(..) }: the adapter
                inner = max((b for b in blocks(f) if b[0] < m.start() < b[1]), default=None)
                am = inner and re.search(r'(?<![\w.])(\w+)\s*(?:!!|\?)?\.\s*apply\s*$', f.code[max(0, inner[0] - 80):inner[0]])
                recv = am.group(1) if am else None
            if c is not None:
                ad = adapter_class(f, c, recv, m.start())
                for vid in re.findall(r'R\.id\.(\w+)', m.group('ids')):
                    lk = Lookup(c, vid, None, m.start(), 'child', recv=recv,
                                layouts=[primary(ad)] + window(ad) if ad is not None and ad is not c else None)
                    if ad is None and recv not in (None, 'this'):
                        lk.layouts = set()      # adapter not found: nothing to compare with
                        continue
                    c.lookups.append(lk)
    for f in files:
        for c in f.classes:
            found = {}
            parents = dict((lk.var, lk) for lk in c.lookups if lk.var and lk.how in ('find', 'syn')
                           and lk.var not in f.varlayouts
                           and len(declarations(f).get(lk.var, ())) <= 1
                           and len(re.findall(r'(?<![\w.])%s\s*=[^=]' % lk.var, f.code)) <= 1)
            parents = ParentOf(c, f, parents)
            for lk in c.lookups:      # parent.findViewById(..): the parent's layouts
                p = parents.get(lk.recv, lk) if lk.how in ('find', 'syn') and lk.layouts is None else None
                if p is not None and p is not lk:
                    cands, tied, exact = candidates(p, c)
                    if exact:
                        lk.layouts = cands
            for lk in c.lookups:
                nodes = check_lookup(lk, c)
                found[id(lk)] = nodes
                LOOKED.append((c, lk, nodes))
                for n in nodes:
                    per_node[n.raw if hasattr(n, 'raw') else n].append((c, lk, n))
            check_nesting(c, found, parents)
            # lookups of a super (base activity/fragment/list) on its own view apply to this class's layout
            for a in chain(c)[1:]:
                if window(a) == window(c):
                    continue
                for lk in a.lookups:
                    if lk.how in ('find', 'bind', 'syn') and lk.layouts is None and lk.recv in WINDOW_RECV:
                        nodes = check_lookup(lk, c, ' (for %s)' % c.name)
                        if not set(candidates(lk, c)[0]) <= set(window(c, True)):
                            continue        # the super looks on its own view: the subclass's content only
                        LOOKED.append((c, lk, nodes))
                        for n in nodes:
                            per_node[n.raw if hasattr(n, 'raw') else n].append((c, lk, n))
    # per view: words, radio groups, default visibility
    ops_cache = {}
    for raw, refs in per_node.items():
        cls_ops = collections.defaultdict(set)
        for c, lk, n in refs:
            key = id(lk)
            if key not in ops_cache:
                ops_cache[key] = ops_of(lk)
            cls_ops[c.fq] |= ops_cache[key]
        allops = set().union(*cls_ops.values())
        c, lk, n = refs[0]
        decl = n.fq()
        text = raw.attrs.get('android:text') or raw.attrs.get('android:hint')
        if ('text' not in allops and is_a(decl, 'android.widget.TextView') and not is_a(decl, 'android.widget.EditText')
                and placeholder(n, text) and ('click' in allops or text)):     # text: a stand-in word ("OK", its id)
            hit('word', n.where(), n.id, short(decl), 'text', refs[0][1].where())
        vis = raw.attrs.get('android:visibility', 'visible')
        if vis == 'visible' and all('show' in o and 'hide' not in o for o in cls_ops.values()):
            at = next(lk.where() for c, lk, n in refs if 'show' in ops_cache[id(lk)])
            hit('shown', n.where(), n.id, short(decl), 'gone', at)
        if 'group' in allops and any(is_a(decl, g) for g in GROUPS):
            check_group(n, refs)


ROW_RE = re.compile(r'(?:ll|rl|vg|cl|fl|layout)_(\w+)$')


def named_beside(n):
    """the views of n's layout named for the row n (ll_X/rl_X/vg_X: tv_X, tv_X_label, et_X, iv_X, iv_X_arrow) that
    stand outside it."""
    m = ROW_RE.match(n.id or '')
    if not m:
        return []
    x = m.group(1)
    names = ('tv_' + x + '_label', 'tv_' + x, 'et_' + x, 'iv_' + x, 'iv_' + x + '_arrow')
    root = n
    while root.parent is not None:
        root = root.parent
    inside = set(id(y) for y in n.walk())
    return sorted((y for y in root.walk() if y.id in names and id(y) not in inside), key=lambda y: names.index(y.id))


def group_members(f, c, var, at=None):
    """ids the code reads through a group: ids named in its checked-change listener and in group.check(..);
    shared=True when the listener is the class itself (one onCheckedChanged for several groups).
    var: the variable holding the group; at: else the end of the lookup the listener is chained to."""
    code, ids, shared, branches = f.code, set(), False, set()
    rx = (r'(?<![\w.])%s\s*(?:!!|\?)?\.' % re.escape(var)) if var else r'\s*\)*\s*(?:!!|\?)?\.'
    calls = re.finditer(rx + r'\s*(setOnCheckedChangeListener|check)\s*([({])', code) if var else \
        [m for m in [re.compile(rx + r'\s*(setOnCheckedChangeListener|check)\s*([({])').match(code, at)] if m]
    for m in calls:
        k = m.end() - 1
        body = code[k:matching(code, k, m.group(2), ')' if m.group(2) == '(' else '}') + 1]
        if m.group(1) == 'setOnCheckedChangeListener' and re.match(r'\(\s*(this|::|this::)', body):
            shared = True
            for mm in re.finditer(r'(?:fun|void)\s+onCheckedChanged\s*\([^)]*(?:RadioGroup|group)[^)]*\)', code):
                k2 = code.find('{', mm.end())
                body += code[k2:matching(code, k2) + 1]
        ids.update(re.findall(r'R\.id\.(\w+)', body))
        ids.update(re.findall(r'(?<![\w.])(\w+)\s*\.\s*id\b', body))
        if m.group(1) == 'check':
            branches.update(re.findall(r'^\(\s*R\.id\.(\w+)\s*\)', body))
        else:   # the checked ids the listener tells apart: case R.id.x: / R.id.x -> / == R.id.x
            for a, b in re.findall(r'case\s+R\.id\.(\w+)\s*:|R\.id\.(\w+)\s*(?=(?:,\s*R\.id\.\w+\s*)*->)', body):
                branches.add(a or b)
            branches.update(re.findall(r'(?:checkedId|\bi)\s*==\s*R\.id\.(\w+)', body))
    return ids, shared, branches


def check_group(g, refs):
    """the RadioButtons the code reads through a listened group must be inside it (directly, for a RadioGroup)."""
    nested = any(is_a(g.fq(), x) for x in NESTED_GROUPS)
    root = g
    while root.parent is not None:
        root = root.parent
    members, shared, checked = set(), set(), set()
    at = refs[0][1].where()
    for c, lk, n in refs:
        if lk.var or getattr(lk, 'end', None):
            ids, sh, br = group_members(c.file, c, lk.var, getattr(lk, 'end', None))
            if ids:
                at = lk.where()
            (shared if sh else members).update(ids)
            if not sh:
                checked |= br
    inside = [x for x in (g.walk() if nested else g.children) if is_a(x.fq(), 'android.widget.RadioButton')]
    if not any(is_a(x.fq(), 'android.widget.RadioButton') for x in g.walk()):
        code = refs[0][0].file.code
        if not any(lk.var and re.search(r'\b%s\s*(?:!!|\?)?\.\s*addView' % lk.var, code) for c, lk, n in refs):
            hit('radio', g.where(), g.id, short(g.fq()), 'RadioButtons inside', at)
    in_any = lambda x: x.parent is not None and any(is_a(x.parent.fq(), y) for y in GROUPS) or any(
        p is not None and any(is_a(p.fq(), y) for y in NESTED_GROUPS) for p in ancestors_of(x))
    present = set(x.id for x in root.walk())
    for vid in sorted(checked - present):      # a button the listener tells apart that the layout lacks
        hit('radio', g.where(), vid, '-', 'RadioButton inside ' + g.id, at)
    for x in root.walk():
        if x.id in checked and not is_a(x.fq(), 'android.widget.RadioButton'):
            hit('radio', x.where(), x.id, short(x.fq()), 'RadioButton inside ' + g.id, at)
            continue
        if not is_a(x.fq(), 'android.widget.RadioButton') or x in inside:
            continue
        if x.id in members or (x.id in shared and not in_any(x)):
            hit('radio', x.where(), x.id, 'RadioButton', 'inside ' + g.id, at)
    for x in inside:
        text = x.attrs.get('android:text')
        if placeholder(x, text) and not any(re.search(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*(?:setText|text\s*=)' % x.id, c.file.code)
                                            for c, lk, n in refs):
            hit('word', x.where(), x.id, short(x.fq()), 'text', at)


def ancestors_of(node):
    p = node.parent
    while p is not None:
        yield p
        p = p.parent


# ---------------------------------------------------------------- tag: keypad fields carry the tags their code switches on
KEYPADS = ('com.solsarex.saas.view.keyboard.KeyboardHelper_Base', 'com.solsarex.saas.view.keyboard.KeyboardUtil')
TAG_READ = r'\s*(?:!!|\?)?\.\s*(?:getTag\s*\(\s*\)|tag\b)'
LABEL_RE = re.compile(r'\bcase\s+"[^"\n]*"\s*:|(?<![\w"])"[^"\n]*"(?:\s*,\s*"[^"\n]*")*\s*->')


def is_keypad(f, name):
    ds = declarations(f).get(name) or [(0, t) for t in re.findall(r'\b%s\s*=\s*(?:new\s+)?([A-Z]\w*)\s*\(' % name, f.code)]
    fq = resolve_class(f, ds[0][1]) if ds else None
    return any(k.fq in KEYPADS for k in chain(CLASSES.get(fq)))


def branch_body(code, m):
    """the code a `case "n":` / `"n" ->` label runs."""
    k = m.end()
    if m.group().endswith('->'):
        k += len(code[k:]) - len(code[k:].lstrip())
        return code[k:matching(code, k) + 1] if code[k:k + 1] == '{' else code[k:code.find('\n', k)]
    depth = 0
    for mm in re.compile(r'[{}]|\bcase\b|\bdefault\b').finditer(code, k):
        depth += {'{': 1, '}': -1}.get(mm.group(), 0)
        if depth < 0 or (depth == 0 and mm.group() in ('case', 'default')):
            return code[k:mm.start()]
    return code[k:]


def switch_subject(code, pos):
    depth = 0
    for k in range(pos - 1, -1, -1):
        depth += {'}': 1, '{': -1}.get(code[k], 0)
        if depth < 0:
            sm = re.search(r'(?:switch|when)\s*\(([^{};]*)\)\s*$', code[max(0, k - 200):k])
            return (sm.group(1).strip() if sm else ''), k
    return '', 0


def field_nodes(c, var):
    """the layout nodes of the view the class (or an outer/super class) looked up into var."""
    for k in [x for o in [c] + list(outers(c)) for x in chain(o)]:
        for lk in k.lookups:
            if lk.var == var and lk.how in ('find', 'bind', 'syn'):
                cands = candidates(lk, c)[0]
                return [n for l in cands for n in nodes_with_id(l, lk.id)]
    return []


def outers(c):
    while c.outer is not None:
        c = c.outer
        yield c


def check_tags(files):
    """a keypad's next key switches on the tag of the field it is attached to (keypad.getTag() / keypad.tag): each
    field a branch `case "n":` / `"n" ->` attaches must carry android:tag="n"; views whose tags the code reads in a loop
    over a list (for (v : views) .. v.getTag()) must carry one."""
    for f in files:
        code, raw = f.code, f.raw
        if not any(is_keypad(f, name) for name in declarations(f)):
            continue
        reads = any(is_keypad(f, m.group(1)) for m in re.finditer(r'(?<![\w.])(\w+)' + TAG_READ, code))
        for m in LABEL_RE.finditer(code) if reads else ():
            subject, k = switch_subject(code, m.start())
            if re.search(TAG_READ, subject) or re.search(r'\b%s\s*=\s*\w+%s' % (re.escape(subject), TAG_READ),
                                                       code[max(0, k - 300):k]):
                continue            # the branch tells the field left apart, not the field it attaches
            fm = re.search(r'(?i:attach)\w*\s*\(\s*(\w+)|\battachTo\s*=\s*(\w+)', branch_body(code, m))
            c = f.class_at(m.start())
            if not fm or c is None:
                continue
            var = fm.group(1) or fm.group(2)
            if re.search(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*(?:setTag\s*\(|tag\s*=)' % var, code):
                continue
            ln = line_of(code, m.start())
            same = [x for x in LABEL_RE.finditer(code, code.rfind('\n', 0, m.start()) + 1) if x.start() <= m.start()]
            values = re.findall(r'"([^"\n]*)"', list(LABEL_RE.finditer(raw.split('\n')[ln - 1]))[len(same) - 1].group())
            for n in field_nodes(c, var):
                if n.attrs.get('android:tag') not in values:
                    hit('tag', n.where(), n.id, 'tag=%s' % n.attrs.get('android:tag', '-'), 'tag=' + '|'.join(values),
                        '%s:%d' % (os.path.basename(f.path), ln))
        for m in re.finditer(r'for\s*\(\s*(?:final\s+)?\w+\s+(\w+)\s*:\s*(\w+)\s*\)|for\s*\(\s*(\w+)\s+in\s+(\w+)\s*\)', code):
            v, lst = (m.group(1), m.group(2)) if m.group(1) else (m.group(3), m.group(4))
            k = code.find('{', m.end())
            if not re.search(r'(?<![\w.])%s%s' % (v, TAG_READ), code[k:matching(code, k)]):
                continue
            for am in re.finditer(r'(?<![\w.])%s\s*\.\s*add\s*\(\s*(\w+)\s*\)' % lst, code):
                for n in field_nodes(f.class_at(am.start()), am.group(1)):
                    if not n.attrs.get('android:tag'):
                        hit('tag', n.where(), n.id, 'tag=-', 'a tag', '%s:%d' % (os.path.basename(f.path), line_of(code, m.start())))


# ---------------------------------------------------------------- art: two states of one control must differ
RES_DIRS = []


def art_files(kind, name):
    out = []
    if not RES_DIRS:
        RES_DIRS.extend(sorted(os.listdir(RES)))
    for d in RES_DIRS:
        if d == kind or d.startswith(kind + '-') or (kind == 'drawable' and d.startswith('mipmap')) or \
                (kind == 'mipmap' and d.startswith('drawable')):
            for ext in ('.xml', '.png', '.jpg', '.webp', '.9.png'):
                p = os.path.join(RES, d, name + ext)
                if os.path.exists(p):
                    out.append(p)
    return out


PICTURES = {}


def picture(kind, name):
    if (kind, name) not in PICTURES:
        PICTURES[(kind, name)] = picture_of(kind, name)
    return PICTURES[(kind, name)]


def picture_of(kind, name):
    files = art_files(kind, name)
    if not files:
        return None
    data = open(files[0], 'rb').read()
    return re.sub(rb'\s+', b'', data) if files[0].endswith('.xml') else data


def check_art(files):
    for f in files:
        code = f.code
        pairs = re.findall(r'R\.(mipmap|drawable)\.(\w+)\s*(?:else|:)\s*R\.(mipmap|drawable)\.(\w+)', code)
        per_call = collections.defaultdict(set)
        for m in re.finditer(r'\.\s*(setImageResource|setBackgroundResource|setButtonDrawable|'
                             r'setCompoundDrawablesWithIntrinsicBounds)\s*\(([^;\n]*)', code):
            rm = RECV_RE.search(code, max(0, m.start() - 60), m.start() + 1)
            for k, n in re.findall(r'R\.(mipmap|drawable)\.(\w+)', m.group(2)):
                per_call[(rm.group(1) if rm else '', m.group(1))].add((k, n))
        for s in per_call.values():
            s = sorted(s)
            pairs += [(a[0], a[1], b[0], b[1]) for i, a in enumerate(s) for b in s[i + 1:]]
        for k1, n1, k2, n2 in pairs:
            if n1 != n2 and picture(k1, n1) is not None and picture(k1, n1) == picture(k2, n2):
                m = re.search(r'R\.%s\.%s\b' % (k1, n1), code)
                hit('art', os.path.relpath(art_files(k1, n1)[0], RES), n1, k2 + '/' + n2, 'another picture',
                    '%s:%d' % (os.path.basename(f.path), line_of(code, m.start()) if m else 0))
    for d in sorted(os.listdir(RES)):
        if not d.startswith(('drawable', 'mipmap', 'color')):
            continue
        for fn in sorted(os.listdir(os.path.join(RES, d))):
            if not fn.endswith('.xml'):
                continue
            text = open(os.path.join(RES, d, fn), encoding='utf-8', errors='replace').read()
            if '<selector' not in text:
                continue
            items = re.findall(r'<item\b([^>]*)', text)
            states = []
            for it in items:
                st = tuple(sorted(re.findall(r'android:(state_\w+)="(\w+)"', it)))
                res = re.search(r'android:(?:drawable|color)="@(\w+)/(\w+)"', it)
                if res:
                    states.append((st, res.group(1), res.group(2)))
            for i, a in enumerate(states):
                for b in states[i + 1:]:
                    if a[0] != b[0] and (a[1:] == b[1:] or (picture(a[1], a[2]) is not None and
                                                            picture(a[1], a[2]) == picture(b[1], b[2]))):
                        hit('art', d + '/' + fn, a[2], b[1] + '/' + b[2], 'another picture', d + '/' + fn)


def check_idtext():
    names = sorted(n[:-4] for n in os.listdir(os.path.join(RES, 'layout')) if n.endswith('.xml'))
    ids = set(n.id for name in names if parse_layout(name) for n in parse_layout(name).walk() if n.id)
    strings = {}
    for fn in os.listdir(os.path.join(RES, 'values')):
        if fn.endswith('.xml'):
            text = open(os.path.join(RES, 'values', fn), encoding='utf-8', errors='replace').read()
            strings.update(re.findall(r'<string name="(\w+)"[^>]*>([^<]*)<', text))
    for name in names:
        for n in parse_layout(name).walk() if parse_layout(name) else ():
            for attr in ('android:text', 'android:hint'):
                v = n.attrs.get(attr, '')
                v = strings.get(v[8:], '') if v.startswith('@string/') else v
                if v in ids:
                    hit('idtext', n.where(), n.id or '-', short(n.fq()), 'a word', attr + '="' + v + '"')


SCROLLS = ('android.widget.ScrollView', 'android.widget.HorizontalScrollView', 'androidx.core.widget.NestedScrollView')


def scrolls(fq):
    """a framework scroll container, or a project view that extends one (not through a library view such as a tab
    strip, which fills itself) and adds no views of its own."""
    for a in ancestors(fq):
        if a in SCROLLS:
            return fills_nothing(fq)
        if a not in CLASSES:
            return False
    return False


def refreshes(fq):
    """a pull-to-refresh container around the one view the layout puts in it: SwipeRefreshLayout, or a view extending
    it that adds no views of its own."""
    return is_a(fq, 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout') and not any(
        re.search(r'\binflate\s*\(|\baddView\s*\(', k.file.code) for k in chain(CLASSES.get(fq)))


def check_scroll():
    for name in sorted(n[:-4] for n in os.listdir(os.path.join(RES, 'layout')) if n.endswith('.xml')):
        root = parse_layout(name)
        for n in root.walk() if root is not None else ():
            if not n.children and (scrolls(n.fq()) or refreshes(n.fq())):
                up = list(ancestors_of(n))
                beside = [y for y in root.walk() if y is not n and y not in up]
                if beside:
                    hit('scroll', n.where(), n.id or '-', short(n.fq()), 'children', '%d views beside it' % len(beside))


# ---------------------------------------------------------------- stray: ids no user of the layout looks up
# library stand-ins that look an id up in a layout handed to them: builder -> id (the picker finds its wheels'
# container in the layout given to setLayoutRes)
LIBRARY_IDS = {'TimePickerBuilder': 'timepicker', 'OptionsPickerBuilder': 'optionspicker'}
ACTIVITY_RECV = re.compile(r'(?i)^(?:m?activity|getActivity|requireActivity|m?context|getContext|requireContext|'
                           r'\w*Activity)$')
FIRSTS = {}
READ = {}          # id(raw node) -> what reads it (check_stray)
REFS = collections.defaultdict(list)     # id(raw node) -> [(class, lookup)] that find it (check_stray)
STRAY = set()      # id(raw node) of each stray


def first_with_id(layout):
    """id -> the first node with that id in tree order of the layout (includes followed): the one findViewById finds."""
    if layout not in FIRSTS:
        FIRSTS[layout] = d = {}
        for r in expand(layout):
            ROOTS.setdefault(id(r), []).append(layout)
            for n in r.walk():
                if n.id:
                    d.setdefault(n.id, n)
    return FIRSTS[layout]


def root_of(n):
    while n.parent is not None:
        n = n.parent
    return n


def layout_of(n):
    """the layout an expanded node was expanded for."""
    r = root_of(n)
    return next(l for l in ROOTS[id(r)])


ROOTS = {}         # id(expanded root) -> [layout]
BLOCKS = {}


def blocks(f):
    """(open, close) of every {} block of a file, by opening position."""
    if f.path not in BLOCKS:
        pairs, stack = [], []
        for m in re.finditer(r'[{}]', f.code):
            if m.group() == '{':
                stack.append(m.start())
            elif stack:
                pairs.append((stack.pop(), m.start()))
        BLOCKS[f.path] = sorted(pairs)
    return BLOCKS[f.path]


def local_source(f, var, pos):
    """(position, text) of the right side of the declaration of a local variable in scope at pos (the nearest
    declaration before pos whose block holds pos), or None."""
    if not re.match(r'\w+$', var or ''):
        return None
    rx = r'(?:\b(?:val|var)\s+%s(?:\s*:\s*[\w.<>?]+)?|(?<![\w.])(?:[A-Z][\w.]*|int)(?:<[^<>;=]*>)?\s+%s)\s*=(?!=)' % (var, var)
    for m in reversed(list(re.finditer(rx, f.code[:pos]))):
        inner = [b for b in blocks(f) if b[0] < m.start() < b[1]]
        if inner and max(inner)[1] > pos:
            end = m.end()
            while True:
                nl = f.code.find('\n', end)
                nl = len(f.code) if nl < 0 else nl
                end = nl
                if not re.match(r'\s*[.?:]|\s*\)', f.code[nl:nl + 200]) and not f.code[:nl].rstrip().endswith(('=', '(', ',', '.')):
                    break
                end = nl + 1
            text = f.code[m.end():end].split(';')[0]
            return m.end(), text
    return None


def scope_source(f, pos, recv):
    """(position, text) of what `x.apply { .. }` / `x.run { }` / `with(x) { }` (recv None) or `x.let { it -> }` /
    `x.also { }` (recv it) makes the receiver of the innermost such block around pos, when it is an inflated layout or
    a local variable; else None."""
    inner = sorted((b for b in blocks(f) if b[0] < pos < b[1]), reverse=True)
    for b in inner:
        pre = f.code[max(0, b[0] - 300):b[0]]
        m = re.search(r'\.\s*(apply|run|let|also)\s*$|\bwith\s*\(\s*(\w+)\s*\)\s*$', pre)
        this = m is not None and (m.group(1) in ('apply', 'run') or bool(m.group(2)))
        if recv is None and not this or recv == 'it' and this:
            continue
        if m is None:           # another lambda's it
            return None
        if m.group(2):
            return local_source(f, m.group(2), pos)
        st = stmt_before(f.code, b[0] - len(pre) + m.start())
        if INFLATE_HINT.search(st) and 'R.layout.' in st:
            return b[0], st[st.rfind('R.layout.') - 20:]
        vm = re.search(r'(?<![\w.])(\w+)\s*(?:!!|\?)?$', st)
        return local_source(f, vm.group(1), pos) if vm else None
    return None


SINK_RE = re.compile(r'(?:findViewById|getView|requireViewById|find)\s*(?:<[^<>]*>)?\s*\(\s*(?:this\.)?([a-z]\w*)\s*\)|'
                     r'[Tt]ransaction\w*\s*(?:\(\s*\))?\s*(?:!!|\?)?\.\s*(?:add|replace)\s*\(\s*(?:this\.)?([a-z]\w*)\s*,')
FUN_RE = re.compile(r'(?:\bfun\s+(?:<[^<>]*>\s*)?|(?<![\w.])(?:[\w.<>\[\]?]+\s+)?)(\w+)\s*\(([^()]*)\)\s*(?::\s*[\w.<>?]+\s*)?'
                    r'(?:throws\s+[\w.,\s]+)?$')


def split_args(code, k):
    """the arguments of the call whose `(` is at k, split at top-level commas."""
    body = code[k + 1:matching(code, k, '(', ')')]
    out, depth, cur = [], 0, ''
    for ch in body:
        depth += (ch in '([{<') - (ch in ')]}>')
        if ch == ',' and depth == 0:
            out.append(cur)
            cur = ''
        else:
            cur += ch
    return out + [cur]


def function_at(f, pos):
    """(name, parameter names) of the function or constructor whose body holds pos."""
    for b in sorted((b for b in blocks(f) if b[0] < pos < b[1]), reverse=True):
        m = FUN_RE.search(f.code[max(0, b[0] - 300):b[0]])
        if m and m.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'when', 'synchronized'):
            params = [re.sub(r'\s*:.*', '', p).split()[-1] if ':' in p else (p.split() or [''])[-1]
                      for p in m.group(2).split(',') if p.strip()]
            return m.group(1), [re.sub(r'^(?:val|var)\s+', '', p) for p in params]
    return None, []


def id_params(files):
    """function or constructor name -> indexes of the parameters it looks up as view ids (findViewById(p) / a fragment
    transaction's add(p, ..)), directly or through the field it keeps them in."""
    out = collections.defaultdict(set)
    for f in files:
        for m in SINK_RE.finditer(f.code):
            var = m.group(1) or m.group(2)
            name, params = function_at(f, m.start())
            if var in params:
                out[name].add(params.index(var))
                continue
            for am in re.finditer(r'(?:\bthis\.|(?<![\w.]))%s\s*=\s*(\w+)\s*;?\s*$' % var, f.code, re.M):
                name, params = function_at(f, am.start())
                if am.group(1) in params:
                    out[name].add(params.index(am.group(1)))
    return out


def is_activity(fq):
    seen = []
    while fq and fq not in seen:
        seen.append(fq)
        fq = SUPER_OF.get(fq)
    return any(x.endswith('Activity') for x in seen)


def creators(files):
    """simple class name -> the classes whose code creates it (Foo(..), new Foo(..), Foo.newInstance(..))."""
    out = collections.defaultdict(set)
    for f in files:
        for m in re.finditer(r'(?<![\w.])([A-Z]\w*)\s*(?:\(|\.\s*newInstance\b|\.\s*Companion\b)', f.code):
            c = f.class_at(m.start())
            if c is not None and c.name != m.group(1) and not c.hstart <= m.start() <= c.header_end:
                out[m.group(1)].add(c)
    return out


LABEL_ID = re.compile(r'^(?:tv|txt|text|lbl)_?([a-zA-Z0-9]\w*?)_?(?:label|Label|title|Title|unit|Unit|desc|Desc)$')


def stem(vid):
    """what an id names, without its view-type prefix: tv_amount, et_amount, ll_amount -> amount."""
    return re.sub(r'^(?:tv|txt|text|et|edit|ll|rl|vg|cl|fl|layout|iv|img|rv|rcy|sv|cb|rb|btn|bt|sw|view|v)_?', '', vid)


def check_stray(files):
    """an id in a layout that no class using the layout looks up on the view inflated from it.  Read are:
    - the node a lookup finds: the first with the id in tree order of each layout the lookup is tied to.  A lookup on
      a local variable reads what that variable was set to in its block (a parent view's lookup, an inflated layout;
      x.apply { findViewById }, x.let { it.findViewById } alike); one tied loosely to several layouts of its class
      reads the content ones, or those not inflated into another variable, where they hold the id; a super's lookup
      on its own view reads the subclass's content; activity.findViewById in a fragment or listener reads the
      layouts of the classes creating it (its host) and its own content;
    - the RadioButtons a group the code reads tells apart (group_members);
    - ids the layout refers to (@id/x: layout_below, constraints, checkedButton, labelFor ..) from a view kept;
    - the label, title or unit of a kept view (tv_X_label for tv_X/et_X/ll_X ..): words a user needs;
    - ids a library stand-in looks up (the picker's timepicker / optionspicker in a setLayoutRes layout);
    - views a DialogPlus click listener tells apart (DialogPlus listens on every view with an id of its content);
    - fragment containers (add/replace(R.id.x, ..)), ids handed to a function or constructor that looks its
      parameter up (findViewById(id), a transaction), ids listed for a lookup loop (listOf(R.id.a, ..)), read in
      the layouts of the class doing so;
    - for a lookup the checker can't tie: the ids in the layouts of its class, its outer classes and the classes
      creating it (a listener's activity), never in any other layout.
    A view holding a read view is kept (not reported); layouts no class uses are skipped."""
    read = READ

    def mark(n, why='', ref=None):
        read.setdefault(id(getattr(n, 'raw', n)), why)
        if getattr(n, 'include_at', None) is not None:
            read.setdefault(id(n.include_at), why)
        if ref is not None:
            REFS[id(getattr(n, 'raw', n))].append(ref)

    made = creators(files)

    def around(c):          # the class, its outer classes and the classes that create them
        out = [c] + list(outers(c))
        for k in list(out):
            for h in made.get(k.name, ()):
                out += [h] + list(outers(h))
        return out

    def mark_in(classes, vid, why, ref=None):
        hits = 0
        for k in classes:
            own = [l for l in window(k, True) if vid in first_with_id(l)]
            for l in own or [l for l in window(k) if vid in first_with_id(l)]:
                mark(first_with_id(l)[vid], why + ' (for %s)' % k.name, ref)
                hits += 1
        return hits

    at = collections.defaultdict(list)
    for c, lk, nodes in LOOKED:
        at[(lk.path(), lk.pos)].append((c, lk))
    memo = {}

    def targets(c, lk):
        """the nodes (in expanded layouts) the lookup finds."""
        key = (id(c), id(lk))
        if key not in memo:
            memo[key] = []
            memo[key] = targets_of(c, lk)
        return memo[key]

    def targets_of(c, lk):
        src = local_source(lk.cls.file, lk.recv, lk.pos) if lk.how == 'find' and lk.recv and lk.cls is c else None
        if lk.how == 'find' and lk.recv in (None, 'it') and lk.cls is c:
            src = scope_source(lk.cls.file, lk.pos, lk.recv) or src
        if src is not None:         # a local variable declared in the lookup's block: what it was set to
            pm = LOOKUP_RE.search(src[1])
            if pm:
                out = []
                for pc, plk in at.get((lk.path(), src[0] + pm.start()), ()):
                    for pn in targets(pc, plk):
                        x = next((y for y in pn.walk() if y.id == lk.id), None) or \
                            first_with_id(layout_of(pn)).get(lk.id)
                        if x is not None and x not in out:
                            out.append(x)
                return out
            lm = re.search(r'R\.layout\.(\w+)', src[1])
            if lm and INFLATE_HINT.search(src[1]):
                return [first_with_id(lm.group(1))[lk.id]] if lk.id in first_with_id(lm.group(1)) else []
        cands, tied, exact = candidates(lk, c)
        lays = [l for l in cands if lk.id in first_with_id(l)]
        if lk.cls is not c:                 # a super's lookup on its own view: the subclass's content
            lays = [l for l in lays if l in window(c, True)]
        if not exact and len(lays) > 1:     # prefer the content and the layouts not inflated into another variable
            other = set(l for k in chain(c) for v, ls in k.file.varlayouts.items()
                        if v != lk.recv or k.file is not lk.cls.file for l in ls) - set(window(c, True))
            lays = [l for l in lays if l not in other] or lays
        if lk.how == 'find' and ACTIVITY_RECV.match(lk.recv or '') and not is_activity(c.fq):
            # the host activity's view: the layouts of the classes creating this one (and this one's content)
            hosted = mark_in(around(c)[1:], lk.id, lk.where(), (c, lk))
            lays = [l for l in lays if l in window(c, True)] or ([] if hosted else lays)
        return [first_with_id(l)[lk.id] for l in lays]

    for c, lk, nodes in LOOKED:
        if lk.id == '<root>':
            continue
        found = targets(c, lk)
        for n in found:
            mark(n, lk.where(), (c, lk))
        if any(is_a(n.fq(), g) for n in found for g in GROUPS) and (lk.var or getattr(lk, 'end', None)):
            ids, shared, br = group_members(lk.cls.file, lk.cls, lk.var, getattr(lk, 'end', None))
            for n in found:
                for x in root_of(n).walk():
                    if x.id in ids:
                        mark(x, 'group ' + lk.where())
    for lk, c in UNTIED:
        mark_in(around(c), lk.id, 'untied ' + lk.where(), (c, lk))
    for f in files:         # a picker stand-in finds its wheels' container in the layout handed to setLayoutRes
        for m in re.finditer(r'setLayoutRes\s*\(\s*R\.layout\.(\w+)', f.code):
            before = f.code[max(0, m.start() - 1500):m.start()]
            b = max(LIBRARY_IDS, key=lambda k: before.rfind(k + '('))
            if before.rfind(b + '(') >= 0 and LIBRARY_IDS[b] in first_with_id(m.group(1)):
                mark(first_with_id(m.group(1))[LIBRARY_IDS[b]], b)
    sinks = id_params(files)
    for f in files:         # ids handed to a fragment transaction or to a function that looks its parameter up
        for m in re.finditer(r'\.\s*(?:add|replace)\s*\(\s*R\.id\.(\w+)\s*,|(?<![\w.])(\w+)\s*\(', f.code):
            c = f.class_at(m.start())
            if c is None:
                continue
            if m.group(1):
                mark_in([c] + list(outers(c)), m.group(1), 'fragment container %s:%d' % (
                    os.path.basename(f.path), line_of(f.code, m.start())))
            elif m.group(2) in sinks and not re.search(r'(?:\bfun|\bvoid|\b(?!new\b)\w+)\s+$', f.code[max(0, m.start() - 20):m.start()]):
                args = split_args(f.code, m.end() - 1)
                for k in sinks[m.group(2)]:
                    am = re.match(r'\s*R\.id\.(\w+)\s*$', args[k]) if k < len(args) else None
                    if am:
                        mark_in([c] + list(outers(c)), am.group(1), 'id argument %s:%d' % (
                            os.path.basename(f.path), line_of(f.code, m.start())))
    for f in files:         # ids listed in a collection a class looks up element by element (listOf(R.id.a, ..).forEach)
        for c in f.classes:
            body = f.code[c.start:c.end]
            if not re.search(r'(?:findViewById|getView|find)\s*(?:<[^<>]*>)?\s*\(\s*(?!R\.id\.)[\w\[\]]+\s*\)', body):
                continue
            for m in re.finditer(r'(?:\b(?:listOf|arrayOf|intArrayOf|mutableListOf|arrayListOf|setOf|asList)\s*\(|'
                                 r'\bint\s*\[\s*\]\s*(?:\w+\s*=\s*)?\{)(\s*R\.id\.[^(){}]*)[)}]', body):
                for vid in re.findall(r'R\.id\.(\w+)', m.group(1)):
                    mark_in([c] + list(outers(c)), vid, 'id list %s:%d' % (
                        os.path.basename(f.path), line_of(f.code, c.start + m.start())))
    for f in files:         # DialogPlus with a click listener: each view with an id of its content is tapped
        for m in re.finditer(r'setContentHolder\(\s*(?:new\s+)?([\w.]*ViewHolder\(\s*)?(?:R\.layout\.(\w+)|(\w+))\s*\)', f.code):
            k = matching(f.code, m.start() + len('setContentHolder'), '(', ')') + 1
            while True:             # the calls chained to the builder: .name(..), .name { .. }
                cm = re.compile(r'\s*\.\s*(\w+)\s*([({])').match(f.code, k)
                if not cm or cm.group(1) == 'setOnClickListener':
                    break
                k = matching(f.code, cm.end() - 1, *(('(', ')') if cm.group(2) == '(' else ('{', '}'))) + 1
            if not cm:
                continue
            lays, var = ([m.group(2)] if m.group(2) else []), m.group(3)
            for _ in range(3):      # holder = ViewHolder(view); view = inflate(R.layout.x) / inflate(layoutRes)
                src = local_source(f, var, m.start()) if var else None
                text = src[1] if src else ''
                lays += re.findall(r'R\.layout\.(\w+)', text) if INFLATE_HINT.search(text) or \
                    re.search(r'(?i)layout', var or '') else []      # int layoutRes = c ? R.layout.a : R.layout.b
                vm = re.search(r'ViewHolder\(\s*(\w+)\s*\)|\binflate\(\s*([a-z]\w*)\s*[,)]', text)
                var = (vm.group(1) or vm.group(2)) if vm else None
            if m.group(3) and not lays:
                lays = list(f.varlayouts.get(m.group(3), ()))
            k = cm.end() - 1
            body = f.code[k:matching(f.code, k, *(('(', ')') if cm.group(2) == '(' else ('{', '}'))) + 1]
            for name in set(re.findall(r'(?<![\w.])(\w+)\s*\(', body)):    # and the functions it hands the view to
                for dm in re.finditer(r'(?:\bfun|\bvoid)\s+%s\s*\([^)]*\)[^{;]*\{' % name, f.code):
                    body += f.code[dm.end() - 1:matching(f.code, dm.end() - 1) + 1]
            told = re.findall(r'\bcase\s+R\.id\.(\w+)|R\.id\.(\w+)\s*(?=(?:,\s*R\.id\.\w+\s*)*->)|==\s*R\.id\.(\w+)|'
                              r'R\.id\.(\w+)\s*==', body)
            for l in lays:
                for vid in set(x for t in told for x in t if x):
                    if vid in first_with_id(l):
                        mark(first_with_id(l)[vid], 'DialogPlus click %s:%d' % (os.path.basename(f.path), line_of(f.code, m.start())))
    used = set()
    for f in files:
        for c in f.classes:
            for l in c.layouts:
                for r in expand(l):
                    used.update(n.layout for n in r.walk())
    raws = [(name, parse_layout(name)) for name in sorted(used)]
    refs = [(n, re.findall(r'@\+?id/(\w+)', v) + (re.findall(r'\w+', v) if a.endswith('constraint_referenced_ids') else []))
            for name, root in raws if root is not None for n in root.walk()
            for a, v in n.attrs.items() if a != 'android:id']
    for name, root in raws:     # the label, title or unit of a kept view of the layout: words it needs
        for n in root.walk() if root is not None else ():
            m = LABEL_ID.match(n.id or '')
            if m and id(n) not in read:
                for x in (x for r in expand(name) for x in r.walk()):
                    if x.id and x.id != n.id and id(getattr(x, 'raw', x)) in read and stem(x.id) == m.group(1):
                        mark(n, 'label of ' + x.id)
                        break
    changed = True
    while changed:          # ids a kept view of the layout refers to
        changed = False
        for n, ids in refs:
            if n.id and id(n) not in read or not ids:
                continue
            for vid in ids:
                for x in nodes_with_id(n.layout, vid):
                    if id(getattr(x, 'raw', x)) not in read:
                        mark(x, 'xml ' + n.where())
                        changed = True
    users = collections.defaultdict(set)
    for f in files:
        for c in f.classes:
            for l in window(c):
                for r in expand(l):
                    for n in r.walk():
                        users[n.layout].add(c.name)
    for name, root in raws:
        for n in root.walk() if root is not None else ():
            if not n.id or n.attrs.get('android:id', '').startswith('@android:') or id(n) in read:
                continue
            if any(id(x) in read for x in n.walk()):
                continue
            who = sorted(users[name])
            STRAY.add(id(n))
            hit('stray', n.where(), n.id, short(n.fq()), 'a lookup',
                'no lookup in %s' % ', '.join(who[:3]) + (' +%d' % (len(who) - 3) if len(who) > 3 else ''))


# ---------------------------------------------------------------- blank: views a user sees that show nothing
TEXT_SETTER = re.compile(r'(?:setText|setHint|append|setSpannableText|setTextKeepState|setTextView|setTextWithEmpty)$|set\w*(?:Money|Price|Amount|'
                         r'Content|Value|Number|Num|Count|Name|Title|Date|Time|Html|Span|Desc|Tip|Label|Unit|String|Str|'
                         r'Info|Data)$')
IMAGE_SETTER = re.compile(r'(?i)image|load|glide|picture|photo|background|icon|bitmap|drawable|src|avatar|qr')
SCOPE_FNS = r'(?:apply|run|also|let)'
NOT_WRITER = re.compile(r'(?i)colou?r|size|style|bold|font|typeface|visib|enable|listener|anim|focus|keyboard|filter|'
                        r'padding|margin|param|clear|remove|AsDropDown|AtLocation')
PICK_FN = re.compile(r'(?i)^(?:onActivityResult|on\w*(?:Select|Pick|Choose|Confirm|Sure|Chose)\w*|'
                     r'onTimeSelect|onOptionsSelect|onDateSet|onTimeSet|onItemClick\w*|onResult\w*|on\w*Result)$')
NET_FN = re.compile(r'(?i)^(?:onSucceed|onSuccess|onNext|onResponse|onComplete|accept|subscribe|onLoad\w*)$')
EVENT_FN = re.compile(r'(?i)^(?:on|after|before)\w*(?:Click|Touch|Chang\w*|Select\w*|Location\w*|Scroll\w*|Key\w*|Text\w*|'
                      r'Focus\w*|Check\w*|Item\w*|Refresh|Result|Event|Receive\w*|Search\w*|Editor\w*|Tab\w*|Page\w*)$')
SETUP_FN = re.compile(r'(?i)^(?:onBind\w*|convert\w*|getView|onCreate\w*|onViewCreated|onResume|onStart|init\w*|'
                      r'onPageContentCreated|onInit\w*|onFinishInflate|onAttached\w*|customLayout)$')
PICK_CALL = re.compile(r'(?i)(?:select|pick|choose|chose|picker|builder|dialog|pop|confirm|result|sure)\w*\s*\([^()]*\)\s*$|'
                       r'setOn\w*(?:Select|Pick|Item|Confirm|Time|Date|Options|Result)\w*Listener\s*\(?\s*$|registerForActivityResult')
WRITES = {}


def writes(lk):
    """what the code writes into the view a lookup finds: 'text' (setText, text =, setHint, a setter of words) and/or
    'image' (setImage*, a background, a loader), and what the calls it hands the view to write (call_writes)."""
    if id(lk) in WRITES:
        return WRITES[id(lk)]
    f, out = lk.cls.file, set()
    code = f.code
    if lk.how in ('array', 'child') or f.path.endswith('BindingImpl.java'):
        out.update(('text', 'image'))       # an ArrayAdapter fills it; the binding's users fill its fields
    items, blocks_ = [], []
    post = getattr(lk, 'post', '') or ''
    pm = re.match(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.\s*(\w+)([^\n;]*)', post)
    if pm:
        items.append(pm.groups())
    if lk.how == 'helper':
        items.append((lk.fn, post))
    end = getattr(lk, 'end', None)
    if end is not None:
        bm = re.compile(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.\s*%s\s*\{' % SCOPE_FNS).match(code, end)
        if bm:
            blocks_.append(code[bm.end() - 1:matching(code, bm.end() - 1) + 1])
        cl = enclosing_call(code, lk.pos)     # handed to a call: what that call writes into it
        if cl:
            out |= call_writes(*cl)
    if lk.var and lk.how != 'helper':
        items += [u for u in uses(f, lk.var) if u != ('setText', '')]     # not: handed to a call named for text
        v = re.escape(lk.var)
        for bm in re.finditer(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*%s\s*\{|\bwith\s*\(\s*%s\s*\)\s*\{' % (v, SCOPE_FNS, v), code):
            blocks_.append(code[bm.end() - 1:matching(code, bm.end() - 1) + 1])
        items += re.findall(r'\(\s*(?:\(\s*[\w.]+\s*\)\s*)?%s(?:\s+as\??\s+[\w.]+)?\s*\)\s*(?:!!|\?)?\.\s*(\w+)([^\n;]*)' % v,
                            code)    # ((TextView) v).setText(..) / (v as TextView).text = ..
        for m in re.finditer(r'(?<![\w.])(?:this\.)?%s\s*(?:!!)?\s*[,)]' % v, code):
            cl = enclosing_call(code, m.start() - (5 if code[max(0, m.start() - 5):m.start()] == 'this.' else 0))
            if cl:
                out |= call_writes(*cl)
    for b in blocks_:
        items += [(m.group(1), m.group(2)) for m in re.finditer(r'(?<![\w.])(?:this\s*\.\s*)?(\w+)\b([^\n;]*)', b)]
        for m in re.finditer(r'(?<![\w.])(?:this|it)\s*[,)]', b):    # .run { fill(this, ..) }: handed to a call
            cl = enclosing_call(b, m.start())
            if cl:
                out |= call_writes(*cl)
    for member, rest in items:
        if member in ('text', 'hint') and re.match(r'\s*=(?!=)', rest) or TEXT_SETTER.match(member):
            out.add('text')
        if member in ('hint', 'setHint') and (member == 'setHint' or re.match(r'\s*=(?!=)', rest)):
            out.add('hint')
        if IMAGE_SETTER.search(member) or member == 'setCompoundDrawablesWithIntrinsicBounds':
            out.add('image')
    WRITES[id(lk)] = out
    return out


def enclosing_call(code, pos):
    """(name, argument index, argument count) of the call whose arguments hold the expression at pos, or None."""
    depth, k = 0, pos
    while k > max(0, pos - 400):
        k -= 1
        ch = code[k]
        depth += (ch == ')') - (ch == '(')
        if depth < 0:
            cm = re.search(r'(\w+)\s*(?:<[^<>()]*>)?\s*$', code[max(0, k - 80):k])
            if not cm or cm.group(1) in ('if', 'while', 'for', 'when', 'switch', 'return', 'catch'):
                return None
            return cm.group(1), len(split_args(code[:pos] + ')', k)) - 1, len(split_args(code, k))
        if ch in ';{}' or ch == '=' and depth == 0:
            return None
    return None


FUNDEFS = {}
CALLS = {}
HOLDERS = {'add', 'addAll', 'put', 'set', 'offer', 'push', 'listOf', 'arrayOf', 'mutableListOf', 'arrayListOf', 'asList',
           'setOf', 'mapOf', 'mutableMapOf', 'hashMapOf', 'Pair', 'to', 'addSlider', 'plus'}


def call_writes(name, at, nargs, depth=0):
    """what a call writes into the view handed to it as argument `at`: read from the project's functions of that
    name (a helper that writes the view's text, not one that restyles the text it has: setTextColorSpan reads it
    back); a call to a function the project does not define may write anything (Glide .into(v))."""
    if not FUNDEFS:
        FUNDEFS[None] = []
        for c in list(CLASSES.values()):
            f = c.file
            if getattr(f, 'defs_read', False):
                continue
            f.defs_read = True
            for m in re.finditer(r'(?:\bfun\s+(?:<[^<>]*>\s*)?(?:[\w.]+\.)?|(?<![\w.])[\w<>\[\]?]+\s+)(\w+)\s*\(', f.code):
                e = matching(f.code, m.end() - 1, '(', ')')
                bm = re.compile(r'\s*(?::\s*[\w.<>?, ]+)?\s*(?:throws\s+[\w.,\s]+)?\{').match(f.code, e + 1)
                if bm:
                    params = [re.sub(r'\s*:.*', '', x).split()[-1] if ':' in x else (x.split() or [''])[-1]
                              for x in f.code[m.end():e].split(',') if x.strip()]
                    body = f.code[bm.end() - 1:matching(f.code, bm.end() - 1) + 1]
                    FUNDEFS.setdefault(m.group(1), []).append(([re.sub(r'^(?:val|var)\s+', '', x) for x in params], body))
    key = (name, at, nargs)
    if key in CALLS:
        return CALLS[key]
    CALLS[key] = {'text', 'image'} if depth >= 2 else set()      # while it is worked out (recursion)
    CALLS[key] = out = call_writes_of(name, at, nargs, depth)
    return out


def call_writes_of(name, at, nargs, depth):
    defs = [d for d in FUNDEFS.get(name, ()) if len(d[0]) == nargs] or FUNDEFS.get(name, ())
    if name in HOLDERS:
        return {'text', 'image'}        # kept in a list or map the code fills later
    if not defs:
        return set() if NOT_WRITER.search(name) else {'text', 'image'}
    out = set()
    for params, body in defs:
        if at >= len(params):
            continue
        p = re.escape(params[at])
        if re.search(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*(?:setText\s*\(|append\s*\(|setHint\s*\(|(?:text|hint)\s*=(?!=))' % p, body) and \
                not re.search(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*(?:getText\s*\(|text\b(?!\s*=))' % p, body):
            out.add('text')
        if re.search(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*(?:setImage\w*|setBackground\w*|background\s*=)|\binto\s*\(\s*%s\s*\)' % (p, p), body):
            out.add('image')
        for m in re.finditer(r'(?<!\w)(\w+)\s*\((?=(?:[^()]*?,)?\s*%s\s*(?:!!)?\s*[,)])' % p, body) if depth < 2 else ():
            args = split_args(body, m.end() - 1)
            k = next((i for i, a in enumerate(args) if re.match(r'\s*%s\s*(?:!!)?\s*$' % p, a)), None)
            if k is not None and m.group(1) != name:
                out |= call_writes(m.group(1), k, len(args), depth + 1)
    return out


def text_sites(lk):
    """positions in the lookup's file where the code writes the view's text."""
    code, out = lk.cls.file.code, []
    if lk.how == 'helper':
        return []
    if re.match(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.\s*(?:setText\s*\(|text\s*=(?!=)|%s\s*\{)' % SCOPE_FNS,
                getattr(lk, 'post', '') or ''):
        out.append(lk.pos)
    if lk.var:
        v = re.escape(lk.var)
        out += [m.start() for m in re.finditer(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*(?:setText\s*\(|text\s*=(?!=)|append\s*\(|'
                                               r'%s\s*\{[^{}]*\btext\s*=)' % (v, SCOPE_FNS), code)]
    # clearing it (setText(null), text = "") writes no words
    return [k for k in out if not re.match(r'[^\n;]*?(?:setText\s*\(\s*(?:null|""|\s*)\s*\)|\btext\s*=\s*(?:null|"")\s*(?:$|[;\n}]))',
                                           code[k:k + 200], re.M)]


def site_kind(f, pos, depth=0, home=None):
    """when the code at pos runs: 'pick' after the user picked or did something (onActivityResult; an event handler
    (@Subscribe, onEvent..) of an event that tells a pick, SelectXxxEvent, where other events bring loaded data; a
    picker's or dialog's callback: onXxxSelect, onConfirm, onItemClick, a lambda handed to a picker or dialog builder
    or to a select or click listener; a callback the code overrides but never calls: onClick, onLocationChanged ..),
    'load' when data arrives (a network callback: onSucceed, onNext ..; a method only other classes call: a
    presenter's return of loaded data), 'setup' (lifecycle and init methods, an adapter's convert, the function that
    looks the view up: home); 'cond' / 'lcond' for setup / load code that writes it in a branch only (or after an
    early return); a function the class calls itself runs when its callers do."""
    code, cond = f.code, False
    for b in sorted((b for b in blocks(f) if b[0] < pos < b[1]), reverse=True):
        pre = code[max(0, b[0] - 300):b[0]]
        fm = FUN_RE.search(pre)
        name = fm.group(1) if fm and fm.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'when', 'synchronized',
                                                         'else', 'try', 'do') else None
        flat = code[b[0] + 1:pos]
        while re.search(r'\{[^{}]*\}', flat):
            flat = re.sub(r'\{[^{}]*\}', '', flat)      # not: a return inside a lambda or block before pos
        cond = cond or bool(re.search(r'\breturn\b', flat))
        load = 'lcond' if cond else 'load'
        if name and (re.match(r'onEvent|onMessageEvent', name) or re.search(r'@Subscribe\b[^{}]*$', pre)):
            # an event: a pick where the event tells what was picked, else (most) a network result
            return 'pick' if re.search(r'(?i)select|pick|choose|chose', fm.group(2)) else load
        if name and PICK_FN.match(name):
            return 'pick'
        if name and NET_FN.match(name):
            return load
        if name and (SETUP_FN.match(name) or home is not None and b[0] < home < b[1]):
            return 'cond' if cond else 'setup'
        if re.search(r'(?:\bif\s*\(.*\)|\belse|\bwhen\s*(?:\([^()]*\))?|->|\bcase\b[^:\n]*:|\?\s*\.\s*\w+)\s*$', pre):
            cond = True
        if not name:
            if re.search(r'setLayoutRes\s*\([^()]*(?:\)|,\s*CustomListener)\s*$', pre.rstrip()):
                return 'cond' if cond else 'setup'       # the picker's layout callback runs when the picker is built
            if PICK_CALL.search(pre.rstrip()) or re.search(r'setOn\w*Click\w*\s*(?:\(\s*)?$', pre.rstrip()):
                return 'pick'
            if re.search(r'\b(?:subscribe|enqueue|request\w*)\s*(?:\([^()]*\))?\s*$', pre.rstrip()):
                return load
            continue
        if fm.group(0).lstrip().startswith('fun') or re.match(r'\s*(?:public|private|protected|void|static|final|@)',
                                                               fm.group(0)) or re.search(r'\bfun\s', pre[-120:]):
            calls = [m.start() for m in re.finditer(r'(?<![\w.])%s\s*\(' % name, code)
                     if not re.search(r'(?:\bfun|\bvoid|\w)\s+$', code[max(0, m.start() - 20):m.start()])]
            if not calls:       # a callback the code overrides (an event), or a method other classes call (a load)
                if not re.search(r'\boverride\b|@Override', pre[-200:]):
                    return load
                return 'pick' if EVENT_FN.match(name) else 'cond' if cond else 'setup'
            if depth >= 2:
                return 'setup'
            kinds = set(site_kind(f, k, depth + 1) for k in calls)
            for k in ('setup', 'load', 'cond', 'lcond', 'pick'):
                if k in kinds:
                    return {'setup': 'cond', 'load': 'lcond'}.get(k, k) if cond else k
            return load
    return 'cond' if cond else 'setup'


def local_view(lk):
    """the lookup puts the view into a local variable of the function that builds it (a dialog's show(), a
    popup's init): that function is the view's setup."""
    return lk.how == 'find' and bool(lk.var) and bool(re.search(
        r'(?:\bval|\bvar)\s+%s\b|\b[A-Z][\w.]*(?:<[^<>]*>)?\s+%s\s*=' % (lk.var, lk.var), stmt_before(lk.cls.file.code, lk.pos)))


def dp(v):
    m = re.match(r'(-?[\d.]+)(dp|dip|px|sp)$', v or '')
    return float(m.group(1)) if m else None


def check_blank():
    """a view a user sees that shows nothing (see kind blank).  Checked in each layout some class uses: a TextView,
    Button or EditText (a CompoundButton only with android:button="@null") with neither text nor hint nor a compound
    drawable; an ImageView with no src, srcCompat or background.  Skipped: views hidden for good (gone or invisible,
    or inside such a view, where the code never shows it; or one the code only ever hides), views with no room to show words (a side of 2dp or less,
    or 0dp without a weight: lines; a fixed box drawn by its background), strays (reported as such), views the word
    kind reports, and views the code fills: what it writes into them (setText, text =, setHint, helper.setText(R.id.x),
    a setter of words, setImage*, a background, Glide/Picasso .into(v), a view handed to any call, an ArrayAdapter or
    a binding) counts as filled, and list or pager rows filled by their adapter are.  A TextView the code writes
    into only after a pick (a write in onActivityResult, an event handler, a picker's or dialog's callback or a
    function only these call; see site_kind) or in a branch of its setup or loading, while the code listens on it
    or on its row (up to two levels up) for taps, with no hint in the layout or code saying what to pick, is blank
    until the pick; one whose only write is in one branch of its setup (and that the code never hides) is blank in
    the other branches."""
    words = set((h[0], h[1]) for h in HITS.values() if h[5] == 'word')
    for name in used_layouts():
        root = parse_layout(name)
        for n in root.walk() if root is not None else ():
            fq = n.fq()
            text_view = is_a(fq, 'android.widget.TextView') and (not is_a(fq, 'android.widget.CompoundButton') or
                                                                  n.attrs.get('android:button') == '@null')
            image = is_a(fq, 'android.widget.ImageView')
            if not (text_view or image) or id(n) in STRAY or (n.where(), n.id) in words:
                continue
            a = n.attrs
            if text_view and (a.get('android:text') or a.get('android:hint') or
                              any(k.startswith('android:drawable') for k in a)):
                continue
            if image and (a.get('android:src') or a.get('app:srcCompat') or a.get('android:background')):
                continue
            w, h = dp(a.get('android:layout_width')), dp(a.get('android:layout_height'))
            if any(d is not None and d <= 2 for d in (w, h)) and not a.get('android:layout_weight') or \
                    a.get('android:background') and w is not None and h is not None:
                continue
            if hidden(n):
                continue
            refs = REFS.get(id(n), ())
            wrote = set().union(*[writes(lk) for c, lk in refs]) if refs else set()
            if READ.get(id(n), '').startswith(('id argument', 'id list')):
                wrote |= {'text', 'image'}
            at = refs[0][1].where() if refs else '-'
            if image:
                if 'image' not in wrote:
                    hit('blank', n.where(), n.id or '-', short(fq), 'a picture', at)
                continue
            if 'text' not in wrote:
                hit('blank', n.where(), n.id or '-', short(fq), 'text or hint', at)
                continue
            if 'hint' in wrote:
                continue
            edit = is_a(fq, 'android.widget.EditText')
            if edit and n.parent is not None and any(
                    x is not n and is_a(x.fq(), 'android.widget.TextView') and not is_a(x.fq(), 'android.widget.EditText')
                    and (x.attrs.get('android:text') or LABEL_ID.match(x.id or '')) for x in n.parent.children):
                continue            # a field with its label beside it
            tapped = edit or 'click' in node_ops(n) or any('click' in node_ops(x) for x in list(ancestors_of(n))[:2])
            sites = [(lk.cls.file, k, site_kind(lk.cls.file, k, home=lk.pos if local_view(lk) else None))
                     for c, lk in refs for k in text_sites(lk)]
            for c, lk in refs:      # a list row: the adapter writes a field of the row's item (a pick fills it)
                if lk.how == 'helper' and lk.fn in ('setText', 'setHint'):
                    arg = split_args(lk.cls.file.code, lk.cls.file.code.find('(', lk.pos))[1:2]
                    literal = bool(arg) and bool(re.search(r'"[^"]+"|R\.string\.', arg[0]))
                    near = n.parent is not None and n.parent.parent is not None and \
                        'click' in node_ops(n.parent) and sum(is_a(x.fq(), 'android.widget.TextView')
                                                            for x in n.parent.walk()) <= 2    # its row: label, value
                    sites.append((lk.cls.file, lk.pos, 'setup' if literal or lk.fn == 'setHint' or not near else 'pick'))
            kinds = [x[2] for x in sites]
            shown = 'setup' in kinds or 'load' in kinds or kinds.count('cond') > 1     # words from the start or load
            if tapped and sites and not shown and ('pick' in kinds or kinds.count('cond') == 1 and
                                                   'hide' not in node_ops(n) or edit):
                f, k, kind = sorted(sites, key=lambda x: ('pick', 'cond', 'lcond', 'load').index(x[2]))[0]
                hit('blank', n.where(), n.id or '-', short(fq), 'a hint (empty until a pick)' if kind == 'pick' else
                    'a hint (empty until the code fills it)' if edit else 'text (set in one branch only)',
                    '%s:%d' % (os.path.basename(f.path), line_of(f.code, k)))


# ---------------------------------------------------------------- row: empty containers the code taps, shows, hides or measures
MEANT_EMPTY = re.compile(r'(?i)mask|bg|shadow|overlay|cover|dim|shade|background|blank|space|divider|line|gap|placeholder')
NOT_FILLER = re.compile(r'(?i)visib|show|hide|gone|anim|click|listener|touch|height|width|measure|param|margin|padding|'
                        r'background|colou?r|alpha|enable|select|scroll|post|remove|focus|keyboard|equals|add\w*Listener')


def members(lk):
    """(member, rest) pairs the code uses the view a lookup finds through: a call right after the lookup, and uses of
    the variable it lands in."""
    post = getattr(lk, 'post', '') or ''
    items = [m.groups() for m in [re.match(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.\s*(\w+)([^\n;]*)', post)] if m]
    return items + (uses(lk.cls.file, lk.var) if lk.var else [])


def paints(lk):
    """{'paint'} where the code sets the background of the view a lookup finds (a banner coloured by state)."""
    items = members(lk)
    return {'paint'} if any(re.match(r'setBackground\w*$', m) or m == 'background' and re.match(r'\s*=(?!=)', r)
                            for m, r in items) else set()


def check_row():
    """kind row (box folded in): a container the code listens on for taps, shows and hides, measures or paints (sets
    its background by state), that holds no view and shows nothing of its own (fills_nothing).  Read through the lookups check_stray ties to it.  Not
    reported: strays; containers the code fills (addView, a fragment container, one handed to a call that may fill
    it, not one that only shows, hides, sizes or listens on it); ones meant to be empty (a mask, background, shadow,
    divider, space .. with a background, or one the code only paints; or 2dp or less across); one the code only
    ever hides with no views named for it beside it; EXCEPTIONS."""
    for name in used_layouts():
        root = parse_layout(name)
        for n in root.walk() if root is not None else ():
            fq = n.fq()
            if n.children or id(n) in STRAY or not is_a(fq, 'android.view.ViewGroup') or not fills_nothing(fq):
                continue
            refs = REFS.get(id(n), ())
            ops = set().union(*[ops_of(lk) | paints(lk) for c, lk in refs]) if refs else set()
            if 'fill' in ops or not ops & {'click', 'show', 'hide', 'measure', 'paint'} or \
                    READ.get(id(n), '').startswith('fragment container'):
                continue
            beside = named_beside(n)
            if ops & {'click', 'show', 'hide', 'measure', 'paint'} == {'hide'} and not beside:
                continue            # only ever hidden, and no views named for it: nothing shows wrong
            a = n.attrs
            w, h = dp(a.get('android:layout_width')), dp(a.get('android:layout_height'))
            if any(d is not None and d <= 2 for d in (w, h)) or MEANT_EMPTY.search(n.id or '') and (
                    a.get('android:background') or not ops & {'click', 'show', 'hide', 'measure'}):
                continue            # a line; a background, mask or shadow (drawn, or painted by the code)
            filled = False
            for c, lk in refs:
                code = lk.cls.file.code
                pos = [lk.pos] if getattr(lk, 'end', None) is not None and not re.match(      # not handed: a member of it is
                    r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.', lk.post or '') else []
                if lk.var:
                    pos += [m.start() for m in re.finditer(r'(?<![\w.])%s\s*(?:!!)?\s*[,)]' % re.escape(lk.var), code)]
                for k in pos:
                    cl = enclosing_call(code, k)
                    if cl and not NOT_FILLER.search(cl[0]) and cl[0] not in ('findViewById', 'getView', 'find'):
                        filled = True
            if filled:
                continue
            at = next((lk.where() for c, lk in refs if (ops_of(lk) | paints(lk)) & {'click', 'show', 'hide', 'measure',
                                                                                    'paint'}), '-')
            did = sorted(ops & {'click', 'show', 'hide', 'measure', 'paint'})
            hit('row', n.where(), n.id, short(fq), 'holding ' + ','.join(x.id for x in beside) if beside else
                'the views it ' + '/'.join({'click': 'taps', 'show': 'shows', 'hide': 'hides', 'measure': 'measures',
                                            'paint': 'paints'}[x] for x in did), at)


# ---------------------------------------------------------------- label, bare, stack, grow: what a phone shows
def used_layouts():
    """the layouts the screens' classes use, with those they include, by name."""
    used = set()
    for c in CLASSES.values():
        for l in c.layouts:
            for r in expand(l):
                used.update(n.layout for n in r.walk())
    return sorted(used)


OPS = {}


def node_ops(n):
    """what the code does with a (raw) node, through the lookups check_stray ties to it; and 'label' where it sets a
    row widget's label (setLabel / label =)."""
    n = getattr(n, 'raw', n)
    if id(n) not in OPS:
        out = set()
        for c, lk in REFS.get(id(n), ()):
            out |= ops_of(lk)
            if any(m == 'setLabel' or m == 'label' and re.match(r'\s*=(?!=)', r) for m, r in members(lk)):
                out.add('label')
        OPS[id(n)] = out
    return OPS[id(n)]


def hidden(n):
    """hidden for good: gone or invisible (itself or a parent of its file) where the code never shows it, or a view
    the code only ever hides."""
    return any(x.attrs.get('android:visibility') in ('gone', 'invisible') and 'show' not in node_ops(x) or
               'hide' in node_ops(x) and 'show' not in node_ops(x) for x in [n] + list(ancestors_of(n)))


def labelled(fq):
    """a row widget taking a label: a project view that reads TextEditStyle's label and offers setLabel."""
    return any(re.search(r'TextEditStyle', k.file.raw) and re.search(r'(?:\bvoid|\bfun)\s+setLabel\s*\(', k.file.raw)
               for k in chain(CLASSES.get(fq)))


def check_label():
    """kind label: a row widget taking a label (TextItem, EditTextItem, SwitchItem, Cat ..) with no app:label that
    the code never sets (setLabel): a bare field or switch.  Not: views hidden for good, strays."""
    for name in used_layouts():
        root = parse_layout(name)
        for n in root.walk() if root is not None else ():
            if not labelled(n.fq()) or n.attrs.get('app:label', '').strip() or id(n) in STRAY or hidden(n):
                continue
            if 'label' not in node_ops(n):
                refs = REFS.get(id(n), ())
                hit('label', n.where(), n.id or '-', short(n.fq()), 'app:label', refs[0][1].where() if refs else '-')


PICTURE_RES = re.compile(r'@(?:mipmap|drawable)/(\w+)$')


def is_picture(v):
    """a background or src that shows a picture: a mipmap or icon (the art's placeholders are shapes), a bitmap or
    vector, or a selector/layer of them; not a colour, nor a shape drawn as a box."""
    m = PICTURE_RES.match(v or '')
    if not m:
        return False
    if v.startswith('@mipmap/') or re.match(r'(?:ic|icon|img)_', m.group(1)):
        return True
    files = art_files('drawable', m.group(1))
    if not files:
        return False
    if not files[0].endswith('.xml'):
        return True
    text = open(files[0], encoding='utf-8', errors='replace').read()
    return '<vector' in text or '<bitmap' in text or any(is_picture('@' + k + '/' + x) for k, x in
                                                         re.findall(r'@(mipmap|drawable)/(\w+)', text))


def shows(n, pictures=True, start=False, top=False):
    """the (raw) node, or a view it holds that is not hidden from the start, shows words (text, hint, a label, or
    words the code writes) or, where pictures count, a picture (src, background, compound drawable, one the code
    sets); lists, pagers and views that fill themselves count as showing."""
    a, fq, refs = n.attrs, n.fq(), REFS.get(id(getattr(n, 'raw', n)), ())
    if a.get('android:visibility') in ('gone', 'invisible') and ('show' not in node_ops(n) or start) and not top:
        return False
    wrote = set().union(*[writes(lk) for c, lk in refs]) if refs else set()
    if is_a(fq, 'android.widget.TextView') and (a.get('android:text', '').strip() or a.get('android:hint', '').strip()
                                                 or 'text' in wrote or pictures and any(
            k.startswith('android:drawable') for k in a)):
        return True
    if pictures and (is_picture(a.get('android:background')) or is_a(fq, 'android.widget.ImageView') and (
            a.get('android:src') or a.get('app:srcCompat') or 'image' in wrote)):
        return True
    if labelled(fq) and (a.get('app:label') or 'label' in node_ops(n)):
        return True
    if n.children:
        return any(shows(x, pictures, start) for x in n.children)
    if n.tag == 'include' or 'fill' in node_ops(n):
        return True
    if is_a(fq, 'android.view.ViewGroup'):
        return not fills_nothing(fq)
    # a view that draws itself (a chart, a project view), not a bare View, TextView or ImageView
    return known(fq) and not any(is_a(fq, x) for x in ('android.widget.TextView', 'android.widget.ImageView')) and \
        fq not in ('android.view.View', 'android.widget.Space')


def overlay(n):
    """a bare View laid over its siblings that show words (match_parent both ways in a frame or relative layout, or
    aligned to a sibling's top and bottom in a relative one): a tap area over a field or row."""
    p, a = n.parent, n.attrs
    full = lambda k: a.get('android:layout_' + k) in ('match_parent', 'fill_parent')
    return p is not None and any(is_a(p.fq(), x) for x in ('android.widget.FrameLayout', 'android.widget.RelativeLayout',
                                                            'androidx.constraintlayout.widget.ConstraintLayout')) and \
        full('width') and (full('height') or 'android:layout_alignTop' in a and 'android:layout_alignBottom' in a) and \
        any(x is not n and shows(x, False) for x in p.children[:p.children.index(n)])


def dismisses(n):
    """the code's only answer to a tap on the view is closing its pop-up or dialog (dismiss()): a mask."""
    for c, lk in REFS.get(id(getattr(n, 'raw', n)), ()):
        code = lk.cls.file.code
        starts = [m.end() - 1 for m in re.finditer(r'(?<![\w.])%s\s*(?:!!|\?)?\.\s*setOnClickListener\s*[({]' % re.escape(lk.var),
                                                  code)] if lk.var else []
        pm = re.compile(r'\s*\)*\s*(?:as\??\s*[\w.]+\s*\)?)?\s*(?:!!|\?)?\.\s*setOnClickListener\s*[({]').match(code, getattr(lk, 'end', None) or 0) \
            if getattr(lk, 'end', None) is not None else None
        starts += [pm.end() - 1] if pm else []
        for k in starts:
            body = code[k:matching(code, k, code[k], '}' if code[k] == '{' else ')') + 1]
            if re.fullmatch(r'[({]\s*(?:\w+\s*->\s*|\(\s*\w*\s*\)\s*->\s*|v\s*->\s*\{?)?\s*(?:[\w.?!]+\.)?dismiss\s*\(\s*\)\s*;?\s*\}?\s*[)}]', body):
                return True
    return False


MASK_ID = re.compile(r'(?i)dismiss|hidden|outside|v_bg$')


def check_bare():
    """kind bare: a view the code listens on for taps that shows the user nothing to tap: a bare <View> (no picture
    behind it), a line (a side of 2dp or less), or a blank square: a view holding no words and no picture in a row
    (its parent) that shows no words either.  Not: views hidden for good, strays, views the word, blank and row
    kinds report (a TextView with no words, an ImageView with no picture, an empty container), masks and backgrounds
    meant to show nothing (named so: view_bg, blank, view_dismiss ..; or whose tap only closes the pop-up), a bare View laid
    over a field or row that shows words (overlay)."""
    told = set((h[0], h[1]) for h in HITS.values() if h[5] in ('word', 'blank', 'row'))
    for name in used_layouts():
        root = parse_layout(name)
        for n in root.walk() if root is not None else ():
            if 'click' not in node_ops(n) or id(n) in STRAY or (n.where(), n.id) in told or hidden(n) or \
                    MEANT_EMPTY.search(n.id or '') or MASK_ID.search(n.id or '') or dismisses(n):
                continue
            a, fq = n.attrs, n.fq()
            w, h = dp(a.get('android:layout_width')), dp(a.get('android:layout_height'))
            line = any(d is not None and d <= 2 for d in (w, h)) and not a.get('android:layout_weight')
            bare = fq in ('android.view.View', 'android.widget.Space') and not is_picture(a.get('android:background'))
            if not (line or bare or not shows(n, True, True, True)):
                continue
            if bare and not line and overlay(n):
                continue            # a tap area laid over a field or row that shows its words
            at = next((lk.where() for c, lk in REFS.get(id(n), ()) if 'click' in ops_of(lk)), '-')
            hit('bare', n.where(), n.id or '-', short(fq), 'a line' if line else 'a bare View' if bare else 'a blank square',
                at)


TOOLBARS = ('androidx.appcompat.widget.Toolbar', 'android.widget.Toolbar')
BACK_ID = re.compile(r'(?i)back|return|left|close')


def toolbar_layouts(files):
    """layouts the code hands to a toolbar (setToolbarContainer(view), inflated from R.layout.x) and those named
    for one."""
    out = set(l for l in used_layouts() if 'toolbar' in l)
    for f in files:
        for m in re.finditer(r'\bset(?:Toolbar|ToolBar)(?:Container|View)\s*\(\s*([^,()]+(?:\([^()]*\))?[^,()]*)', f.code):
            arg = m.group(1)
            out.update(re.findall(r'R\.layout\.(\w+)', arg))
            vm = re.match(r'\s*(\w+)\s*$', arg)
            if vm:
                src = local_source(f, vm.group(1), m.start())
                text = src[1] if src else ''.join(re.findall(r'(?<![\w.])%s\s*=(?!=)([^\n;]*)' % vm.group(1), f.code))
                out.update(re.findall(r'R\.layout\.(\w+)', text))
    return out


def check_stack(files):
    """kind stack: a toolbar laid out as a stack: in a layout handed to a toolbar (or named for one), or inside a
    Toolbar of any layout, a vertical LinearLayout holding two or more views a user sees, one of them a back or a
    view the code listens on: the back, title and buttons stand one under another in the bar, which shows the
    first only.  So does a screen's header laid out as a stack: in any layout, a vertical LinearLayout holding the
    back (toolbar_back, iv_back, tv_back, back) and, each a row of its own, another part of a header (a title, a toolbar_
    button, the search box, tabs, 筛选): the back stands on a line of its own, often below the search box."""
    bars = toolbar_layouts(files)
    for name in used_layouts():
        root = parse_layout(name)
        for n in root.walk() if root is not None else ():
            if not (is_a(n.fq(), 'android.widget.LinearLayout') and n.attrs.get('android:orientation') == 'vertical'):
                continue
            seen = [x for x in n.children if not hidden(x) and x.attrs.get('android:visibility') not in ('gone', 'invisible')
                    or 'show' in node_ops(x)]
            seen = [x for x in seen if shows(x) or 'click' in node_ops(x)]
            if name not in bars and not any(any(is_a(x.fq(), t) for t in TOOLBARS) for x in ancestors_of(n)):
                backs = [x for x in seen if re.match(r'(toolbar_|iv_|tv_)?back$', x.id or '')]
                parts = [x for x in seen if x not in backs and (re.search(r'title|^toolbar_|search|filter', x.id or '')
                                                                  or 'Tab' in short(x.fq()))]
                if backs and parts:
                    hit('stack', n.where(), n.id or '-', short(n.fq()), 'one bar',
                        'stacks ' + ', '.join(x.id for x in (backs + parts)[:4]) + (' ..' if len(backs + parts) > 4 else ''))
                continue
            if len(seen) > 1 and any('click' in node_ops(x) or BACK_ID.search(x.id or '') for x in seen):
                hit('stack', n.where(), n.id or '-', short(n.fq()), 'one row',
                    'stacks ' + ', '.join(x.id or x.tag for x in seen[:4]) + (' ..' if len(seen) > 4 else ''))


GROWERS = LISTS + ('androidx.viewpager2.widget.ViewPager2', 'android.webkit.WebView', 'android.widget.ScrollView',
                   'androidx.core.widget.NestedScrollView')
BARS = ('android.widget.HorizontalScrollView', 'com.flyco.tablayout.CommonTabLayout', 'com.flyco.tablayout.SegmentTabLayout')


def weighted(n):
    try:
        return float(n.attrs.get('android:layout_weight', '0') or 0) > 0
    except ValueError:
        return True


def grows(n):
    """a view whose height grows with what it holds or takes all the room left: a list, pager, scroll view or
    fragment container that is not of a fixed height, any view of match_parent height, or a wrap_content container
    (a vertical one, a frame, a horizontal scroll) holding one that takes no weight.  Tab bars and rows do not."""
    h = n.attrs.get('android:layout_height', '')
    if dp(h) is not None or h.startswith('@dimen') or hidden(n):
        return False
    if h in ('match_parent', 'fill_parent'):
        return True
    fq, raw = n.fq(), getattr(n, 'raw', n)
    if any(is_a(fq, x) for x in BARS) and not n.children:
        return False            # a tab bar: as high as its tabs
    if any(is_a(fq, x) for x in GROWERS) or scrolls(fq) and not any(is_a(fq, x) for x in BARS) or \
            READ.get(id(raw), '').startswith('fragment container'):
        return True
    if is_a(fq, 'android.widget.LinearLayout') and n.attrs.get('android:orientation') != 'vertical':
        return False            # a row: as high as its highest view
    return bool(n.children) and is_a(fq, 'android.view.ViewGroup') and (fills_nothing(fq) or any(is_a(fq, x) for x in BARS)) \
        and any(grows(x) and not weighted(x) for x in n.children)


def rows_only():
    """layouts only list adapters inflate (rows: their list scrolls)."""
    rows, screens = set(), set()
    for c in CLASSES.values():
        adapter = any(re.search(r'Adapter|ViewHolder|Holder\b', k.name) or re.search(
            r'\bonCreateViewHolder\b|\bconvert\s*\(|getView\s*\(\s*(?:final\s+)?int', k.file.code[k.start:k.end])
            for k in chain(c))
        for l in window(c):
            (rows if adapter else screens).add(l)
    return rows - screens


def check_grow():
    """kind grow: in a vertical LinearLayout that does not scroll (no scroll view or list around it, includes
    followed), a view that grows (see grows) and takes no weight stands before other views a user sees or taps: as
    it grows it pushes them out of the window (a bottom bar, a button, the toolbar).  Needed: 0dp with a weight of 1
    (it takes the room left), or the screen scrolls.  Checked in the layouts classes use (not in rows of lists);
    not: views hidden for good, lines."""
    rows = rows_only()
    tops = sorted(set(l for c in CLASSES.values() for l in c.layouts) - rows)
    for name in tops:
        for root in expand(name):
            for n in root.walk():
                if not (is_a(n.fq(), 'android.widget.LinearLayout') and n.attrs.get('android:orientation') == 'vertical'):
                    continue
                if hidden(n) or any(scrolls(x.fq()) or any(is_a(x.fq(), y) for y in GROWERS) for x in ancestors_of(n)):
                    continue
                kids = [x for x in n.children if not hidden(x)]
                for i, x in enumerate(kids):
                    if weighted(x) or not grows(x):
                        continue
                    after = [y for y in kids[i + 1:] if (shows(y) or 'click' in node_ops(y)) and not (
                        dp(y.attrs.get('android:layout_height')) is not None and dp(y.attrs.get('android:layout_height')) <= 2)]
                    if after:
                        hit('grow', x.where(), x.id or '-', short(x.fq()), '0dp, weight 1',
                            'before ' + ', '.join(y.id or y.tag for y in after[:3]) + (' ..' if len(after) > 3 else ''))
                    break


# ---------------------------------------------------------------- main
def excluded():
    p = os.path.join(MAIN, 'build-sources.exclude')
    if not os.path.exists(p):
        return set()
    return set(os.path.join(SRC, l.strip()) for l in open(p) if l.strip() and not l.startswith('#'))


def main():
    verbose = '-v' in sys.argv
    args = sys.argv[1:]
    kinds = set(k for i, a in enumerate(args) if a == '-k' and i + 1 < len(args) for k in args[i + 1].split(','))
    only = [a for i, a in enumerate(args) if not a.startswith('-') and (i == 0 or args[i - 1] != '-k')]
    read_numeric_ids()
    skip = excluded()
    files, stubs = [], []
    for top, target in ((SRC, files), (STUBS, stubs)):
        for d, _, fs in os.walk(top):
            for fn in fs:
                p = os.path.join(d, fn)
                if fn.endswith(('.kt', '.java')) and p not in skip:
                    target.append(SrcFile(p))
    for f in files + stubs:
        read_classes(f)
    read_project_classes(files + stubs)
    by_name = dict(((f.pkg, c.name), c) for f in files for c in f.classes)
    for f in files:
        if f.path.endswith('_ViewBinding.java'):
            read_binding(f, by_name)
        elif f.path.endswith('BindingImpl.java'):
            read_lookups(f)
            read_databinding(f, by_name)
        else:
            read_lookups(f)
            if f.kt:
                read_synthetic(f)
    code_files = [f for f in files if not f.path.endswith('_ViewBinding.java')]
    check_all(code_files)
    check_tags(code_files)
    check_art(code_files)
    check_idtext()
    check_scroll()
    check_stray(code_files)
    check_blank()
    check_row()
    check_label()
    check_bare()
    check_stack(code_files)
    check_grow()
    hits = sorted(HITS.values(), key=lambda h: (h[5], h[0], h[1]))
    if kinds:
        hits = [h for h in hits if h[5] in kinds]
    if only:
        hits = [h for h in hits if any(o in ' '.join(h) for o in only)]
    for h in hits:
        print('%s  %s  %s  %s  %s  %s' % h)
    if verbose:
        for lk, c in UNTIED:
            print('# not tied to a layout: %s %s in %s' % (lk.where(), lk.id, c.name))
        for where, fq in sorted(UNKNOWN):
            print('# view class not in the hierarchy table: %s %s' % (where, fq))
    counts = collections.Counter(h[5] for h in hits)
    print('# %d hits: %s' % (len(hits), ', '.join('%s %d' % kv for kv in sorted(counts.items()))))


if __name__ == '__main__':
    main()

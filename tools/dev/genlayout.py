#!/usr/bin/env python3
"""Write (or extend) res/layout/*.xml for the layouts that the given source files use, holding just the views the
code looks up or binds, typed from the code (findViewById<T>, ButterKnife *_ViewBinding, BRVAH holder calls,
kotlinx.android.synthetic property use).

usage: genlayout.py [--dry] FILE_OR_GLOB...   (paths relative to src/main/java, or absolute)
Existing layouts are extended: views whose ids are missing are appended inside the root element; nothing is removed.
Prints what it wrote.  Review the result: a type guessed from an id prefix can be wrong; fix it by hand."""
import glob, os, re, sys, collections

MAIN = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
SRC = MAIN + '/src/main/java'
RES = MAIN + '/src/main/res/layout'
os.makedirs(RES, exist_ok=True)

SIMPLE_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
KNOWN_FQ = {
    'RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
    'ViewPager': 'androidx.viewpager.widget.ViewPager',
    'ViewPager2': 'androidx.viewpager2.widget.ViewPager2',
    'SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'NestedScrollView': 'androidx.core.widget.NestedScrollView',
    'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
    'DrawerLayout': 'androidx.drawerlayout.widget.DrawerLayout',
    'CardView': 'androidx.cardview.widget.CardView',
    'Toolbar': 'androidx.appcompat.widget.Toolbar',
    'TabLayout': 'com.google.android.material.tabs.TabLayout',
    'AppBarLayout': 'com.google.android.material.appbar.AppBarLayout',
    'CoordinatorLayout': 'androidx.coordinatorlayout.widget.CoordinatorLayout',
    'CommonTabLayout': 'com.flyco.tablayout.CommonTabLayout',
    'SlidingTabLayout': 'com.flyco.tablayout.SlidingTabLayout',
    'SegmentTabLayout': 'com.flyco.tablayout.SegmentTabLayout',
    'RoundedImageView': 'com.makeramen.roundedimageview.RoundedImageView',
}
# android.widget / android.view simple names
ANDROID = set('''View ViewGroup TextView EditText ImageView Button ImageButton CheckBox RadioButton RadioGroup Switch
ToggleButton LinearLayout RelativeLayout FrameLayout ScrollView HorizontalScrollView ListView GridView Spinner
ProgressBar SeekBar RatingBar TableLayout TableRow WebView ExpandableListView CheckedTextView AutoCompleteTextView
Space ViewStub ViewFlipper TextClock Chronometer NumberPicker CalendarView DatePicker TimePicker SearchView
ImageSwitcher TextSwitcher ViewAnimator ZoomButton VideoView CompoundButton AbsListView AdapterView GridLayout
MultiAutoCompleteTextView QuickContactBadge SurfaceView TextureView'''.split())
# is-a chains (child -> parent) used to pick the most derived compatible type
PARENT = {'EditText': 'TextView', 'Button': 'TextView', 'CompoundButton': 'Button', 'CheckBox': 'CompoundButton',
          'RadioButton': 'CompoundButton', 'Switch': 'CompoundButton', 'ToggleButton': 'CompoundButton',
          'CheckedTextView': 'TextView', 'AutoCompleteTextView': 'EditText', 'TextView': 'View', 'ImageView': 'View',
          'ImageButton': 'ImageView', 'LinearLayout': 'ViewGroup', 'RelativeLayout': 'ViewGroup',
          'FrameLayout': 'ViewGroup', 'ScrollView': 'FrameLayout', 'HorizontalScrollView': 'FrameLayout',
          'NestedScrollView': 'FrameLayout', 'RadioGroup': 'LinearLayout', 'ListView': 'ViewGroup',
          'GridView': 'ViewGroup', 'RecyclerView': 'ViewGroup', 'ViewPager': 'ViewGroup', 'ViewGroup': 'View',
          'CardView': 'FrameLayout', 'ConstraintLayout': 'ViewGroup', 'SwipeRefreshLayout': 'ViewGroup',
          'TableLayout': 'LinearLayout', 'TableRow': 'LinearLayout', 'RoundedImageView': 'ImageView',
          'ProgressBar': 'View', 'SeekBar': 'ProgressBar', 'RatingBar': 'ProgressBar', 'WebView': 'ViewGroup',
          'Spinner': 'ViewGroup', 'Toolbar': 'ViewGroup', 'TabLayout': 'HorizontalScrollView'}
PREFIX = [('tv', 'TextView'), ('text', 'TextView'), ('et', 'EditText'), ('edit', 'EditText'), ('iv', 'ImageView'),
          ('img', 'ImageView'), ('image', 'ImageView'), ('rv', 'RecyclerView'), ('recycler', 'RecyclerView'),
          ('ll', 'LinearLayout'), ('rl', 'RelativeLayout'), ('fl', 'FrameLayout'), ('btn', 'Button'),
          ('bt', 'Button'), ('button', 'Button'), ('cb', 'CheckBox'), ('rb', 'RadioButton'), ('rg', 'RadioGroup'),
          ('sv', 'ScrollView'), ('nsv', 'NestedScrollView'), ('vp', 'ViewPager'), ('lv', 'ListView'),
          ('gv', 'GridView'), ('sw', 'Switch'), ('switch', 'Switch'), ('srl', 'SwipeRefreshLayout'),
          ('refresh', 'SwipeRefreshLayout'), ('swipe', 'SwipeRefreshLayout'), ('cl', 'ConstraintLayout'),
          ('wv', 'WebView'), ('web', 'WebView'), ('pb', 'ProgressBar'), ('progress', 'ProgressBar'),
          ('spinner', 'Spinner'), ('sp', 'Spinner'), ('cv', 'CardView'), ('ib', 'ImageButton'),
          ('tab', 'TabLayout'), ('tl', 'TabLayout'), ('toolbar', 'Toolbar'), ('hsv', 'HorizontalScrollView'),
          ('scroll', 'ScrollView'), ('line', 'View'), ('view', 'View'), ('v', 'View'), ('divider', 'View')]
MEMBER_TYPE = [  # member used on a synthetic view -> minimal type
    (r'(text|hint|setText|setHint|setTextColor|textSize|setTextSize|gravity|setGravity|paint|typeface|'
     r'setCompoundDrawables\w*|compoundDrawables|maxLines|setMaxLines|setSingleLine|movementMethod|ellipsize|'
     r'setTypeface|append|lineCount|setLines|textColors|currentTextColor)\b', 'TextView'),
    (r'(addTextChangedListener|setSelection|selectionStart|selectionEnd|inputType|setInputType|'
     r'imeOptions|setOnEditorActionListener|filters|setFilters|removeTextChangedListener|keyListener|isCursorVisible|'
     r'isFocusableInTouchMode|setRawInputType|showSoftInputOnFocus|requestFocusFromTouch)\b', 'EditText'),
    (r'(adapter|layoutManager|addItemDecoration|setLayoutManager|addOnScrollListener|smoothScrollToPosition|'
     r'isNestedScrollingEnabled|setHasFixedSize|itemAnimator|scrollToPosition|removeItemDecoration\w*|'
     r'itemDecorationCount|getItemDecorationAt|setRecycledViewPool|computeVerticalScrollOffset|findViewHolderForAdapterPosition)\b', 'RecyclerView'),
    (r'(setImageResource|setImageBitmap|setImageDrawable|setImageURI|scaleType|imageTintList|setColorFilter|'
     r'setImageLevel|drawable|imageMatrix)\b', 'ImageView'),
    (r'(isChecked|setChecked|setOnCheckedChangeListener|toggle)\b', 'CheckBox'),
    (r'(currentItem|setCurrentItem|offscreenPageLimit|setOffscreenPageLimit|addOnPageChangeListener|'
     r'setPageTransformer|pageMargin)\b', 'ViewPager'),
    (r'(isRefreshing|setOnRefreshListener|setColorSchemeResources|setColorSchemeColors)\b', 'SwipeRefreshLayout'),
    (r'(addView|removeAllViews|childCount|getChildAt|removeView|removeViewAt|indexOfChild|orientation|setOrientation)\b', 'LinearLayout'),
    (r'(checkedRadioButtonId|clearCheck|check)\b', 'RadioGroup'),
    (r'(fullScroll|smoothScrollTo|scrollTo|scrollY|scrollX)\b', 'ScrollView'),
    (r'(loadUrl|settings|webViewClient|webChromeClient|canGoBack|goBack|evaluateJavascript|loadDataWithBaseURL|addJavascriptInterface)\b', 'WebView'),
    (r'(max|setMax|setProgress|progress)\b', 'ProgressBar'),
]


CLASS_INDEX = None


def project_class(simple):
    global CLASS_INDEX
    if CLASS_INDEX is None:
        CLASS_INDEX = collections.defaultdict(set)
        for d, _, fs in os.walk(SRC):
            for f in fs:
                if f.endswith(('.kt', '.java')) and '.' not in f.rsplit('.', 1)[0]:
                    p = os.path.relpath(os.path.join(d, f), SRC).rsplit('.', 1)[0].replace('/', '.')
                    CLASS_INDEX[f.rsplit('.', 1)[0]].add(p)
        for d, _, fs in os.walk(MAIN + '/stubs'):
            for f in fs:
                if f.endswith(('.kt', '.java')):
                    p = os.path.relpath(os.path.join(d, f), MAIN + '/stubs').rsplit('.', 1)[0].replace('/', '.')
                    CLASS_INDEX[f.rsplit('.', 1)[0]].add(p)
    c = CLASS_INDEX.get(simple, set())
    return next(iter(c)) if len(c) == 1 else None


def resolve_fq(simple, text, pkg):
    if not simple[:1].isupper():
        return 'View'
    if simple == 'ViewGroup':
        return 'FrameLayout'
    m = re.search(r'^\s*import\s+([\w.]+\.' + re.escape(simple) + r')\s*;?\s*$', text, re.M)
    if m:
        fq = m.group(1)
        if fq.startswith('android.support.'):
            return KNOWN_FQ.get(simple, simple)
        if fq.startswith(SIMPLE_PKGS) and fq.count('.') == 2:
            return simple
        return fq
    if simple in ANDROID:
        return simple
    if simple in KNOWN_FQ:
        return KNOWN_FQ[simple]
    # same package class of the project?
    for ext in ('.kt', '.java'):
        if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + ext)):
            return pkg + '.' + simple
    return project_class(simple)


def simple_of(tag):
    return tag.rsplit('.', 1)[-1]


def ancestors(t):
    out = [t]
    while t in PARENT:
        t = PARENT[t]; out.append(t)
    return out


def pick(types):
    """most derived type compatible with all uses (types given as tags)."""
    types = [t for t in types if t]
    if not types:
        return 'View'
    best = None
    for t in types:
        s = simple_of(t)
        if best is None:
            best = t; continue
        bs = simple_of(best)
        if s == bs:
            if '.' in t and '.' not in best:
                best = t
            continue
        if bs in ancestors(s) or bs == 'View':
            best = t            # t is more derived
        elif s in ancestors(bs) or s == 'View':
            pass
        else:
            # unrelated: prefer the explicitly typed (custom/fq) one, else keep first
            if '.' in t and '.' not in best:
                best = t
    return best


def prefix_type(vid):
    head = vid.split('_')[0].lower()
    for p, t in PREFIX:
        if head == p:
            return t
    return None


def analyse(path):
    text = open(path, encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    layouts = []
    for l in re.findall(r'R\.layout\.(\w+)', text):
        if l not in layouts:
            layouts.append(l)
    syn = []
    for l, view in re.findall(r'import\s+kotlinx\.android\.synthetic\.main\.(\w+)\.(view\.)?\*', text):
        if l not in syn:
            syn.append(l)
        if l not in layouts:
            layouts.append(l)
    primary = None
    m = re.search(r'(?:getLayoutResource\(\)[^{=]*(?:\{\s*return|=)|setContentView\(|getLayoutId\(\)[^{=]*(?:\{\s*return|=))\s*(?:com\.solsarex\.saas\.)?R\.layout\.(\w+)', text)
    if m:
        primary = m.group(1)
    elif syn:
        primary = syn[0]
    elif layouts:
        primary = layouts[0]
    ids = collections.defaultdict(list)   # id -> [type tags]
    def add(vid, simple):
        tag = resolve_fq(simple, text, pkg) if simple else None
        if simple and tag is None:
            tag = 'View'  # unknown type: a plain View; the compiler names what the code needs
        ids[vid].append(tag)
    for t, vid in re.findall(r'(?:findViewById|getView|findView|getViewOrNull)<([\w.]+)>\(\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', text):
        add(vid, t.split('.')[-1] if '.' not in t else t)
    for t, vid in re.findall(r'\(\s*(\w+)\s*\)\s*[\w.()]*?(?:findViewById|getView)\(\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', text):
        add(vid, t)
    for t, vid in re.findall(r'\b([A-Z]\w*)\s+\w+\s*=\s*[\w.()]*?(?:findViewById|getView)\(\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', text):
        add(vid, t)
    for t, vid in re.findall(r'(?:val|var)\s+\w+\s*:\s*([A-Z]\w*)\??\s*=\s*[\w.()?!]*?(?:findViewById|getView)\(\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', text):
        add(vid, t)
    for vid, t in re.findall(r'(?:findViewById|getView)\(\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)\s*\)\s*as\??\s*([A-Z]\w*)', text):
        add(vid, t)
    # BRVAH / holder helpers
    for meth, vid in re.findall(r'\.(setText|setTextColor|setTextColorRes|setHint|setImageResource|setImageBitmap|setImageDrawable|setChecked|setGone|setVisible|setBackgroundResource|setBackgroundColor|setBackgroundRes|setEnabled|setOnClickListener|setTag|setAlpha|setTypeface|setMax|setProgress|setRating|setAdapter|addOnClickListener|setOnCheckedChangeListener)\(\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', text):
        t = {'setText': 'TextView', 'setTextColor': 'TextView', 'setTextColorRes': 'TextView', 'setHint': 'TextView',
             'setTypeface': 'TextView', 'setImageResource': 'ImageView', 'setImageBitmap': 'ImageView',
             'setImageDrawable': 'ImageView', 'setChecked': 'CheckBox', 'setOnCheckedChangeListener': 'CheckBox',
             'setMax': 'ProgressBar', 'setProgress': 'ProgressBar', 'setRating': 'RatingBar',
             'setAdapter': 'ListView'}.get(meth)
        add(vid, t)
    # ButterKnife binding
    base = re.sub(r'(\.\d+)?\.(kt|java)$', '', path)
    vb = base + '_ViewBinding.java'
    if os.path.exists(vb):
        btext = open(vb, encoding='utf-8', errors='replace').read()
        for vid, t in re.findall(r'findRequiredViewAsType\(\s*\w+,\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+),[^,]*,\s*([\w.]+)\.class', btext):
            tag = resolve_fq(t.split('.')[-1], btext, pkg) if '.' not in t else t
            ids[vid].append(tag or t)
        for vid in re.findall(r'findRequiredView\(\s*\w+,\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', btext):
            ids[vid].append(None)
        for vid in re.findall(r'findOptionalView\w*\(\s*\w+,\s*(?:com\.solsarex\.saas\.)?R\.id\.(\w+)', btext):
            ids[vid].append(None)
    # any other R.id use
    for vid in re.findall(r'R\.id\.(\w+)', text):
        ids.setdefault(vid, [])
    # synthetic properties
    synids = {}
    if syn:
        declared = set(re.findall(r'(?:val|var|fun)\s+(\w+)', text)) | set(re.findall(r'[(,]\s*(\w+)\s*:', text))
        for m in re.finditer(r'(?<![\w.])([a-z][a-z0-9]*(?:_[a-zA-Z0-9]+)+)\b(\?|!!)?(\.(\w+))?', text):
            name = m.group(1)
            if name in declared or name.upper() == name:
                continue
            # skip identifiers inside strings/imports crudely
            line_start = text.rfind('\n', 0, m.start()) + 1
            line = text[line_start:text.find('\n', m.start())]
            if line.lstrip().startswith(('import', 'package', '//', '*')):
                continue
            if line[:m.start() - line_start].count('"') % 2 == 1:
                continue
            if text[m.start() - 5:m.start()].endswith('R.id.') or text[max(0, m.start() - 9):m.start()].endswith('R.layout.'):
                continue
            mem = m.group(4)
            t = None
            if mem:
                for rx, tt in MEMBER_TYPE:
                    if re.fullmatch(rx, mem):
                        t = tt; break
                # `x.text = ...` is TextView; Kotlin property-assign on EditText via text also fine
            synids.setdefault(name, []).append(t)
        # only accept names that look like view ids: have a known prefix or were used with a member
        for name, ts in list(synids.items()):
            if not (prefix_type(name) or any(ts)):
                del synids[name]
    return pkg, text, layouts, syn, primary, ids, synids


def finalize(vid, types):
    t = pick([x for x in types if x])
    pt = prefix_type(vid)
    if simple_of(t) == 'View' and pt:
        t = KNOWN_FQ.get(pt, pt)
    elif pt and simple_of(t) in ancestors(pt) and simple_of(t) != pt:
        # code needs only a parent type; the prefix names a subtype: take it
        t = KNOWN_FQ.get(pt, pt)
    if t in KNOWN_FQ:
        t = KNOWN_FQ[t]
    return t


def view_xml(vid, tag):
    s = simple_of(tag)
    size_w, size_h = 'wrap_content', 'wrap_content'
    extra = ''
    if s in ('RecyclerView', 'ListView', 'GridView', 'ViewPager', 'ViewPager2', 'WebView', 'ScrollView',
             'NestedScrollView', 'SwipeRefreshLayout', 'ExpandableListView'):
        size_w, size_h = 'match_parent', '200dp'
    elif s in ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout', 'EditText', 'View', 'RadioGroup'):
        size_w = 'match_parent'
    if s == 'View':
        size_h = '1dp'
    if s in ('Button',):
        extra = '\n        android:text="@android:string/ok"'
    return (f'    <{tag}\n        android:id="@+id/{vid}"\n        android:layout_width="{size_w}"\n'
            f'        android:layout_height="{size_h}"{extra} />\n')


def main():
    args = [a for a in sys.argv[1:] if not a.startswith('--')]
    dry = '--dry' in sys.argv
    files = []
    for a in args:
        p = a if os.path.isabs(a) else os.path.join(SRC, a)
        files += [f for f in glob.glob(p, recursive=True) if f.endswith(('.kt', '.java')) and not f.endswith('_ViewBinding.java')]
    per_layout = collections.defaultdict(lambda: collections.defaultdict(list))
    for f in sorted(set(files)):
        pkg, text, layouts, syn, primary, ids, synids = analyse(f)
        if not layouts:
            continue
        non_syn = [l for l in layouts if l not in syn]
        for vid, ts in ids.items():
            targets = non_syn or [primary]
            if vid in synids:
                continue
            for l in targets:
                if l:
                    per_layout[l][vid] += ts
        for vid, ts in synids.items():
            target = primary if primary in syn else syn[0]
            per_layout[target][vid] += ts
        for l in layouts:
            per_layout[l]
    for l, ids in sorted(per_layout.items()):
        path = os.path.join(RES, l + '.xml')
        existing = open(path).read() if os.path.exists(path) else None
        have = set(re.findall(r'@\+?id/(\w+)', existing or ''))
        views = ''.join(view_xml(v, finalize(v, ts)) for v, ts in sorted(ids.items()) if v not in have)
        if existing is None:
            xml = ('<?xml version="1.0" encoding="utf-8"?>\n'
                   '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
                   '    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n'
                   '    android:orientation="vertical">\n\n' + views + '\n</LinearLayout>\n')
            print(('would write ' if dry else 'wrote ') + l + f' ({len(ids)} views)')
        elif views and (not existing.rstrip().endswith('>') or existing.rstrip().endswith('/>')
                        or re.search(r'<(?:[\w.]*(?:ScrollView|SwipeRefreshLayout|CardView|RecyclerView|ListView))\b', existing.split('?>')[-1].lstrip()[:200])):
            print('SKIPPED ' + l + ': root takes no appended children; add by hand: ' + ' '.join(v for v in ids if v not in have))
            continue
        elif views:
            root_close = existing.rstrip().rfind('</')
            xml = existing[:root_close] + views + existing[root_close:]
            print(('would extend ' if dry else 'extended ') + l + f' (+{views.count("android:id")} views)')
        else:
            continue
        if dry:
            print(xml)
        else:
            open(path, 'w').write(xml)


if __name__ == '__main__':
    main()

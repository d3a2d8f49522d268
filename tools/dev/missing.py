#!/usr/bin/env python3
"""Files that import a project class (com.solsarex/com.dralelin/com.lorvalor/cn.solsarex) that no file declares,
or use R. / ButterKnife R ids, or kotlinx.android.synthetic. Prints relpaths."""
import os, re, sys
root = sys.argv[1]
files = []
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(('.kt', '.java')):
            files.append(os.path.relpath(os.path.join(d, f), root))
decl_re = re.compile(r'\b(?:class|interface|object)\s+([A-Z]\w*)')
fun_re = re.compile(r'^(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
known = set(); texts = {}
for f in files:
    t = open(os.path.join(root, f), encoding='utf-8', errors='replace').read(); texts[f] = t
    m = pkg_re.search(t); p = m.group(1) if m else ''
    for n in set(decl_re.findall(t)) | {os.path.basename(f).split('.')[0]} | set(fun_re.findall(t) if f.endswith('.kt') else []):
        known.add(p + '.' + n)
extra = set(l.strip() for l in open(sys.argv[2])) if len(sys.argv) > 2 else set()
imp_re = re.compile(r'^\s*import\s+(?:static\s+)?((?:com\.solsarex|com\.dralelin|com\.lorvalor|cn\.solsarex)[\w.]*)', re.M)
for f, t in texts.items():
    bad = False
    for q in imp_re.findall(t):
        parts = q.split('.')
        if parts[-1] == 'R' or q.endswith('.R'):
            if os.environ.get("MISSING_NO_R") == "1":
                continue
            bad = True; break
        ok = any('.'.join(parts[:k]) in known for k in range(len(parts), 2, -1))
        if not ok:
            bad = True; break
    if not bad and os.environ.get("MISSING_NO_R") != "1" and (re.search(r'\bR\.(id|layout|string|color|drawable|mipmap|style|dimen|styleable|array|anim|raw|xml|menu|attr)\.', t) or 'kotlinx.android.synthetic' in t):
        bad = True
    if bad:
        print(f)

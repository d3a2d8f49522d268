#!/usr/bin/env python3
"""Reverse-dependency closure of project source files (approximate, by imports and same-package names).
usage: deps.py <src/main/java> <file-with-bad-relpaths>  -> prints closure (bad + all that reference them)"""
import os, re, sys, collections
root = sys.argv[1]
files = []
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(('.kt', '.java')):
            files.append(os.path.relpath(os.path.join(d, f), root))
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?', re.M)
decl_re = re.compile(r'^(?:[a-z]+\s+)*(?:class|interface|object|enum)\s+([A-Z]\w*)', re.M)
fun_re = re.compile(r'^(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)
info = {}
decl = collections.defaultdict(set)   # fq name -> files
bypkgname = collections.defaultdict(set)  # (pkg, simple) -> files
for f in files:
    t = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
    m = pkg_re.search(t); p = m.group(1) if m else ''
    names = set(decl_re.findall(t))
    base = os.path.basename(f).split('.')[0]
    names.add(base)
    if f.endswith('.kt'):
        names |= set(fun_re.findall(t))
    for n in names:
        decl[p + '.' + n].add(f); bypkgname[(p, n)].add(f)
    info[f] = (p, t)
refs = collections.defaultdict(set)  # file -> files it references
tok_re = re.compile(r'\b([A-Za-z_]\w*)\b')
for f, (p, t) in info.items():
    r = set()
    for m in imp_re.finditer(t):
        q, star = m.group(1), m.group(2)
        if star:
            continue
        parts = q.split('.')
        for k in range(len(parts), 1, -1):
            fq = '.'.join(parts[:k])
            if fq in decl:
                r |= decl[fq]; break
    body = imp_re.sub('', t)
    body = re.sub(r'//[^\n]*|/\*.*?\*/|"(?:[^"\\\n]|\\.)*"', ' ', body, flags=re.S)
    toks = set(tok_re.findall(body))
    imported = set(m.group(1).rsplit('.', 1)[-1] for m in imp_re.finditer(t) if not m.group(2))
    for n in toks:
        if n in imported:
            continue
        if (p, n) in bypkgname:
            r |= bypkgname[(p, n)]
    # wildcard imports
    for m in imp_re.finditer(t):
        if m.group(2):
            wp = m.group(1)
            for n in toks:
                if (wp, n) in bypkgname:
                    r |= bypkgname[(wp, n)]
    r.discard(f)
    refs[f] = r
rev = collections.defaultdict(set)
for f, rs in refs.items():
    for g in rs:
        rev[g].add(f)
bad = set(l.strip() for l in open(sys.argv[2]) if l.strip())
stack = list(bad); seen = set(bad)
while stack:
    g = stack.pop()
    for f in rev[g]:
        if f not in seen:
            seen.add(f); stack.append(f)
for f in sorted(seen):
    print(f)

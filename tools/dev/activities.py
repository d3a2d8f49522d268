#!/usr/bin/env python3
# lists fully-qualified names of concrete classes that (transitively, by simple name) extend an Activity type
import os, re, sys
root = sys.argv[1]
ext = {}
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
kt_re = re.compile(r'^(?:(?:open|abstract|public|internal|private)\s+)*class\s+(\w+)(?:<[^>{]*>)?[^{:]*?:\s*([\w.]+)', re.M)
jv_re = re.compile(r'^\s*(?:public\s+)?((?:abstract\s+)?)(?:final\s+)?class\s+(\w+)(?:<[^>{]*>)?\s+extends\s+([\w.]+)', re.M)
abstract = set(); fq = {}
for d, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith(('.kt', '.java')): continue
        t = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
        m = pkg_re.search(t); p = m.group(1) if m else ''
        if f.endswith('.kt'):
            for m in re.finditer(r'^((?:(?:open|abstract|public|internal|private)\s+)*)class\s+(\w+)', t, re.M):
                i = m.end(); n = m.group(2)
                if i < len(t) and t[i] == '<':
                    dep = 0
                    while i < len(t):
                        dep += t[i] == '<'; dep -= t[i] == '>'; i += 1
                        if dep == 0: break
                while i < len(t) and t[i] in ' \t': i += 1
                mm = re.match(r'(?:(?:private|internal|public|protected)?\s*(?:@\w+\s*)*constructor\s*)?', t[i:]); i += mm.end()
                if i < len(t) and t[i] == '(':
                    dep = 0
                    while i < len(t):
                        dep += t[i] == '('; dep -= t[i] == ')'; i += 1
                        if dep == 0: break
                mm = re.match(r'\s*:\s*([\w.]+)', t[i:])
                if not mm: continue
                ext[n] = mm.group(1).split('.')[-1]; fq.setdefault(n, set()).add(p + '.' + n)
                if 'abstract' in m.group(1): abstract.add(n)
        else:
            for m in re.finditer(r'^\s*(?:public\s+)?((?:abstract\s+)?)(?:final\s+)?class\s+(\w+)', t, re.M):
                i = m.end(); n = m.group(2)
                if i < len(t) and t[i] == '<':
                    dep = 0
                    while i < len(t):
                        dep += t[i] == '<'; dep -= t[i] == '>'; i += 1
                        if dep == 0: break
                mm = re.match(r'\s+extends\s+([\w.]+)', t[i:])
                if not mm: continue
                ext[n] = mm.group(1).split('.')[-1]; fq.setdefault(n, set()).add(p + '.' + n)
                if m.group(1): abstract.add(n)
roots = {'Activity', 'AppCompatActivity', 'FragmentActivity', 'RxAppCompatActivity', 'WechatHandlerActivity', 'ComponentActivity'}
def is_act(n, seen=()):
    if n in roots: return True
    if n in seen or n not in ext: return False
    return is_act(ext[n], seen + (n,))
out = set()
for n in ext:
    if n not in roots and n not in abstract and is_act(n):
        out |= fq[n]
print('\n'.join(sorted(out)))

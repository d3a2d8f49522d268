#!/usr/bin/env bash
# Recomputes build-sources.exclude: every source file that does not compile yet with what is in the tree.
# 1. leaves out the files that import a project class nobody declares, and every file that uses them;
# 2. compiles, adds the files with errors (and, from the second round on, the files that use them); repeats
#    until the build passes. Run from anywhere; it builds in $W (default /tmp/exclude-work).
#   tools/dev/update-exclude.sh [--write]
set -u
DEV=$(cd "$(dirname "$0")" && pwd); ROOT=$(cd "$DEV/../.." && pwd); W=${W:-/tmp/exclude-work}
cd "$ROOT"; mkdir -p "$W"
SRC=src/main/java
find $SRC -name '*.kt' -o -name '*.java' | sed "s|^$SRC/||" | sort > "$W/all.txt"
(cd $SRC && MISSING_NO_R=1 python3 "$DEV/missing.py" .) | sort > "$W/bad.txt"
compile() {  # $1 = exclude file; sets rc and $W/errs.txt
  mvn -B -o compile -Dbuild.dir="$W/target" -Dsources.exclude="$1" -Dsources.include=/dev/null > "$W/log.txt" 2>&1
  rc=$?
  grep -E "^\[ERROR\]|^e: " "$W/log.txt" | grep -oE "selected-src/[^:]+\.(kt|java)" | sed 's|selected-src/||' | sort -u > "$W/errs.txt"
}
for i in $(seq 1 30); do
  if [ "$i" -le 1 ]; then (cd $SRC && python3 "$DEV/deps.py" . "$W/bad.txt") | sort -u > "$W/excl.txt"; else cp "$W/bad.txt" "$W/excl.txt"; fi
  compile "$W/excl.txt"
  echo "round $i: $(wc -l < "$W/excl.txt") left out, rc=$rc, $(wc -l < "$W/errs.txt") files with errors"
  [ $rc = 0 ] && break
  [ -s "$W/errs.txt" ] || { grep -E '^\[ERROR\]' "$W/log.txt" | head; exit 1; }
  if [ "$i" -ge 2 ]; then (cd $SRC && python3 "$DEV/deps.py" . "$W/errs.txt") > "$W/errsc.txt"; else cp "$W/errs.txt" "$W/errsc.txt"; fi
  sort -u "$W/bad.txt" "$W/excl.txt" "$W/errsc.txt" -o "$W/bad.txt"
done
[ $rc = 0 ] || exit 1
if [ "${1:-}" = --write ]; then
  { echo "# Source files (relative to src/main/java) not compiled yet: they still need classes, members or"
    echo "# resources that are missing. The list only shrinks. tools/dev/update-exclude.sh recomputes it."
    cat "$W/excl.txt"; } > build-sources.exclude
fi

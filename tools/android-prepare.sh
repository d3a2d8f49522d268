#!/usr/bin/env bash
# android-prepare.sh - the part of the Android Gradle plugin this Maven build needs, in one script.
# Maven runs it in generate-sources (maven-antrun-plugin, see pom.xml):
#   android-prepare.sh <basedir> <build-dir> <app-package> <framework-res.apk> [<extra R packages>]
# <extra R packages>: ':'/','-separated packages that get an R stub (extends <app-package>.R) besides the
# AARs' own, e.g. the package of an in-repo library module whose res/ is merged into src/main/res.
#
# Inputs written earlier in the same build by maven-dependency-plugin:build-classpath:
#   <build-dir>/android/aars-main.txt  ':'-separated .aar files, compile+runtime scope, dependency pre-order
#   <build-dir>/android/aars-test.txt  ':'-separated .aar files, all scopes (test-only AARs = this minus main)
#   <build-dir>/android/jars-test.txt  ':'-separated plain jars on the test class path (only checked)
# Optional source selection (for bringing a big code base in step by step):
#   <basedir>/build-sources.exclude    globs relative to src/main/java, one a line, '#' comments
#   <basedir>/build-sources.include    same; if present only matching files are compiled (default: all)
# Outputs:
#   <build-dir>/selected-src/...       symlinks to the selected src/main/java files (the compile source root)
#   <build-dir>/classes/...            classes of every main AAR (classes.jar + libs/*.jar), unzipped
#   <build-dir>/test-classes/...       classes of test-only AARs (androidx.test:monitor for Robolectric)
#   <build-dir>/generated-sources/r    R.java of the app (final ids) + tiny R stubs for every AAR package
#   <build-dir>/android/resources.ap_  compiled resources + manifest: what Robolectric loads
#   <build-dir>/test-classes/com/android/tools/test_config.properties  tells Robolectric where they are
set -euo pipefail
export LC_ALL=C
BASEDIR=$1 OUT=$2 PKG=$3 FRAMEWORK=$4 EXTRA_R_PACKAGES=${5:-}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
JAVA_SRC=$BASEDIR/src/main/java
WORK=$OUT/android
GEN=$OUT/generated-sources/r
SEL=$OUT/selected-src
APK=$WORK/resources.ap_

die() { echo "android-prepare: ERROR: $*" >&2; exit 1; }
command -v aapt2 >/dev/null || die "aapt2 not found - run: apt-get install aapt android-framework-res unzip"
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK missing - run: apt-get install android-framework-res"
command -v unzip >/dev/null || die "unzip not found - run: apt-get install unzip"

rm -rf "$GEN" "$SEL"
mkdir -p "$WORK/aars" "$GEN" "$SEL" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# ---------------------------------------------------------------- 1. source selection
read_globs() { [ -f "$1" ] && sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$1" || true; }
mapfile -t EXCLUDES < <(read_globs "${SOURCES_EXCLUDE:-$BASEDIR/build-sources.exclude}")
mapfile -t INCLUDES < <(read_globs "${SOURCES_INCLUDE:-$BASEDIR/build-sources.include}")
chosen=() skipped=0
while IFS= read -r -d '' f; do
  rel=${f#"$JAVA_SRC"/}
  keep=1
  if [ ${#INCLUDES[@]} -gt 0 ]; then
    keep=0; for g in "${INCLUDES[@]}"; do case $rel in $g) keep=1; break ;; esac; done
  fi
  if [ $keep = 1 ]; then
    for g in "${EXCLUDES[@]}"; do case $rel in $g) keep=0; break ;; esac; done
  fi
  if [ $keep = 1 ]; then chosen+=("$rel"); else skipped=$((skipped + 1)); fi
done < <(find -H "$JAVA_SRC" -type f \( -name '*.kt' -o -name '*.java' \) -print0)
if [ ${#chosen[@]} -gt 0 ]; then
  printf '%s\0' "${chosen[@]}" | SRC="$JAVA_SRC" DST="$SEL" perl -0 -MFile::Path=make_path -ne '
    chomp; my $t = "$ENV{DST}/$_"; (my $d = $t) =~ s{/[^/]*$}{};
    make_path($d) unless -d $d; symlink("$ENV{SRC}/$_", $t) or die "symlink $t: $!\n";'
fi
selected=${#chosen[@]}
echo "android-prepare: sources: $selected selected, $skipped left out (build-sources.include/.exclude)"

# ---------------------------------------------------------------- 2. AARs
# AARs whose classes still name android.support.* are converted to AndroidX first (tools/Jetify.java)
jetify() {
  local in=$1 out=$WORK/jetified/$(basename "$1")
  case $in in */androidx/*) echo "$in"; return ;; esac
  unzip -p "$in" classes.jar > "$WORK/probe.jar" 2>/dev/null || true
  if [ "$(unzip -p "$WORK/probe.jar" 2>/dev/null | grep -ac 'android/support/v[47]/\|android/support/design/')" -gt 0 ]; then
    mkdir -p "$WORK/jetified"
    [ -f "$out" ] || java -cp "$JETIFIER_CP" "$BASEDIR/tools/Jetify.java" "$in" "$out" >&2
    echo "$out"
  else
    echo "$in"
  fi
}
# unzip an AAR into $2 and its classes (classes.jar, libs/*.jar) into the class directory $3
extract() {
  unzip -qo "$1" -d "$2"
  local j
  for j in "$2/classes.jar" "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
  done
}
split_list() { tr -d '\n' < "$1" | tr ':' '\n' | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split_list "$WORK/aars-main.txt")
mapfile -t ALL_AARS < <(split_list "$WORK/aars-test.txt")

# the AARs are unpacked and their resources compiled once; again only when the list changes or after a clean
STAMP=$WORK/aars.stamp
if [ -f "$STAMP" ] && [ -d "$OUT/classes/androidx" ] && cat "$WORK/aars-main.txt" "$WORK/aars-test.txt" | cmp -s - "$STAMP"; then
  FRESH=0
else
  FRESH=1; rm -rf "$WORK/aars" "$WORK/flat"; mkdir -p "$WORK/aars" "$WORK/flat"
fi
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do IS_MAIN[$aar]=1; done
res_args=()   # -S dirs after the app's own: libraries in dependency pre-order (aapt: first one wins)
packages=()   # one R stub per library package
aar_assets=() # -A dirs of the libraries' own assets (fonts, data files they open at run time)
n=0
for aar in "${MAIN_AARS[@]}"; do
  n=$((n + 1)); d=$WORK/aars/$(printf '%03d' $n)-$(basename "$aar" .aar)
  if [ $FRESH = 1 ]; then extract "$(jetify "$aar")" "$d" "$OUT/classes"; fi
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then aar_assets+=(-A "$d/assets"); fi
  p=$(tr '\n\r\t' '   ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then packages+=("$p"); fi
done
for aar in "${ALL_AARS[@]}"; do   # test-only AARs: classes only, their resources are not linked
  if [ -n "${IS_MAIN[$aar]:-}" ]; then continue; fi
  n=$((n + 1)); d=$WORK/aars/$(printf '%03d' $n)-test-$(basename "$aar" .aar)
  if [ $FRESH = 1 ]; then extract "$aar" "$d" "$OUT/test-classes"; fi
done
for p in $(echo "$EXTRA_R_PACKAGES" | tr ':, ' '\n\n\n'); do packages+=("$p"); done
# classes left by an earlier compile would hide files that are now left out: keep only the AARs' own
if [ $FRESH = 1 ]; then
  find "$OUT/classes" -type f | sort > "$WORK/aar-classes.txt"
elif [ -f "$WORK/aar-classes.txt" ]; then
  find "$OUT/classes" -type f | sort | comm -23 - "$WORK/aar-classes.txt" | tr '\n' '\0' | xargs -0 -r rm -f
fi
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/classes/module-info.class" \
      "$OUT/test-classes/META-INF/MANIFEST.MF" "$OUT/test-classes/module-info.class"

# ---------------------------------------------------------------- 3. Kotlin 1.7 vs newer .kotlin_module files
# kotlinc 1.7 reads .kotlin_module files up to metadata 1.9 when given -Xskip-metadata-version-check
# (android-all 15 and androidx.test:monitor 1.8.0 have 1.9 ones), but one with metadata >= 2.0 (Kotlin 2.x)
# kills it: "InvalidProtocolBufferException: Protocol message contained an invalid tag (zero)".
# The files only matter for calling a library's top-level Kotlin functions from Kotlin, so drop
# such files from unzipped AARs, and name any jar that has one (exclude it from the dependency).
module_major() { od -An -v -tu1 -N8 | awk '{ print $5*16777216 + $6*65536 + $7*256 + $8 }'; }
for f in "$OUT"/classes/META-INF/*.kotlin_module "$OUT"/test-classes/META-INF/*.kotlin_module; do
  [ -f "$f" ] || continue
  if [ "$(module_major < "$f")" -ge 2 ]; then
    echo "android-prepare: dropping $(basename "$f") (Kotlin metadata >= 2.0, unreadable for kotlinc 1.7)"; rm -f "$f"
  fi
done
if [ -f "$WORK/jars-test.txt" ]; then
  while IFS= read -r jar; do
    [ -f "$jar" ] || continue
    while IFS= read -r entry; do
      major=$(unzip -p "$jar" "$entry" | module_major || true)
      if [ "${major:-0}" -ge 2 ]; then
        echo "android-prepare: WARNING: $(basename "$jar") has $entry with Kotlin metadata >= 2.0:" \
             "kotlinc 1.7 dies (InvalidProtocolBufferException) if it is on its class path - exclude it" >&2
      fi
    done < <(unzip -Z1 "$jar" 2>/dev/null | grep '^META-INF/.*\.kotlin_module$' || true)
  done < <(split_list "$WORK/jars-test.txt")
fi

# ---------------------------------------------------------------- 4. aapt2: R.java + resources.ap_
# Each resource set is compiled to a flat archive, then linked as overlays: the libraries in reverse
# dependency pre-order (the first library wins over those after it), the app's own last (it wins over all).
# The ids that the given code wrote as numbers keep those values: res-ids.txt pins them (aapt2 --stable-ids).
overlays=()
i=0
for d in "${res_args[@]}"; do
  if [ "$d" = -S ]; then continue; fi
  i=$((i + 1)); z=$WORK/flat/lib-$(printf '%03d' $i).zip
  if [ $FRESH = 1 ] || [ ! -f "$z" ]; then aapt2 compile --dir "$d" -o "$z"; fi
  overlays=(-R "$z" "${overlays[@]}")
done
if [ $FRESH = 1 ]; then cat "$WORK/aars-main.txt" "$WORK/aars-test.txt" > "$STAMP"; fi
rm -f "$WORK/flat/app.zip"
if [ -d "$RES" ]; then
  aapt2 compile --dir "$RES" -o "$WORK/flat/app.zip"; overlays+=(-R "$WORK/flat/app.zip")
else echo "android-prepare: WARNING: no $RES" >&2; fi
stable=()
if [ -f "$BASEDIR/tools/res-ids.txt" ]; then stable=(--stable-ids "$BASEDIR/tools/res-ids.txt"); fi
assets=("${aar_assets[@]}")
if [ -d "$ASSETS" ]; then assets+=(-A "$ASSETS"); fi
aapt2 link --auto-add-overlay --no-version-vectors -I "$FRAMEWORK" --manifest "$MANIFEST" \
  "${stable[@]}" "${assets[@]}" "${overlays[@]}" --java "$GEN" -o "$APK"

# ---------------------------------------------------------------- 5. library R classes
# aapt --extra-packages would copy the whole R (every resource) once per library package: with 35
# packages that is 70 MB of R.java and +20 s of javac. Instead the app's R inner classes are made
# non-final (their int fields stay final, i.e. constants) and each library package gets a stub
#   package androidx.appcompat; public final class R { public static final class attr extends com.solsarex.saas.R.attr {} ... }
# Library bytecode does getstatic androidx/appcompat/R$attr.x, which the JVM resolves in the superclass.
APP_R=$GEN/${PKG//.//}/R.java
sed -i 's/^\( *\)public static final class \([A-Za-z_]*\) {/\1public static class \2 {/' "$APP_R"
inner=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  mkdir -p "$GEN/${p//.//}"
  {
    echo "/* Generated by tools/android-prepare.sh: the resource ids of $p live in $PKG.R */"
    echo "package $p;"
    echo "public final class R {"
    echo "    private R() {}"
    for c in $inner; do echo "    public static final class $c extends $PKG.R.$c {}"; done
    echo "}"
  } > "$GEN/${p//.//}/R.java"
done

# ---------------------------------------------------------------- 6. Robolectric (binary resources)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
PROPS
echo "android-prepare: $n AARs, $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library R stubs, $(basename "$APK") linked"

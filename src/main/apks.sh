# Packs each app's resources, src/main/res overlaid on its own, into target/apk/<app>.apk.
set -e
mkdir -p target/apk
for d in src/main/apps/*; do
  aapt package -f --auto-add-overlay -M $d/AndroidManifest.xml -S src/main/res -S $d/res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/apk/${d##*/}.apk
done

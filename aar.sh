#!/bin/sh -e
# Unpack the AARs that maven-dependency-plugin copied to target/aar: classes onto the class path (target/classes),
# res/ into one aapt1 run that makes the resource APK for Robolectric and R for the app and each library with a non-empty R.txt.
[ -f target/app.ap_ ] && [ -z "$(find pom.xml aar.sh src/main/res src/main/AndroidManifest.xml -newer target/app.ap_)" ] && exit
mkdir -p target/classes target/r; cd target; S=; P=com.selmedex.bruhbutton
for f in aar/*.aar; do
  d=${f%.aar}; mkdir -p $d; (cd $d && jar xf ../${f#aar/})
  (cd classes && jar xf ../$d/classes.jar)
  [ ! -s $d/R.txt ] || P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ ! -d $d/res ] || S="$S -S $d/res"
done
# aapt1 knows no <id> tag, nor a format on an android: attr
sed -i -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' aar/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages $P -F app.ap_
javac -nowarn -d classes $(find r -name R.java)

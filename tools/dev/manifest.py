#!/usr/bin/env python3
# Writes src/main/AndroidManifest.xml: the launcher (SplashActivity), every activity class of the sources, the
# FileProvider, the permissions the code asks for. Run after adding activities.
import subprocess, sys
import os
ROOT = os.environ.get('ROOT', os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..')))
acts = subprocess.run(['python3', os.path.join(os.path.dirname(os.path.abspath(__file__)), 'activities.py'), ROOT + '/src/main/java'], capture_output=True, text=True).stdout.split()
acts += ['com.baidu.ocr.ui.camera.CameraActivity']
launcher = 'com.solsarex.saas.module.login.SplashActivity'
perms = ['INTERNET', 'ACCESS_NETWORK_STATE', 'CAMERA', 'WRITE_EXTERNAL_STORAGE', 'READ_EXTERNAL_STORAGE',
         'ACCESS_COARSE_LOCATION', 'ACCESS_FINE_LOCATION', 'RECORD_AUDIO', 'READ_CONTACTS', 'CALL_PHONE',
         'BLUETOOTH', 'BLUETOOTH_ADMIN', 'BLUETOOTH_SCAN', 'BLUETOOTH_CONNECT', 'REQUEST_INSTALL_PACKAGES']
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<manifest xmlns:android="http://schemas.android.com/apk/res/android"',
       '    package="com.solsarex.saas"', '    android:versionCode="1"', '    android:versionName="1.0.0">', '',
       '    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="29" />', '']
out += [f'    <uses-permission android:name="android.permission.{p}" />' for p in perms]
out += ['',
        '    <application',
        '        android:name="com.solsarex.saas.ZhiApplication"',
        '        android:allowBackup="false"',
        '        android:label="@string/app_name"',
        '        android:theme="@style/AppTheme"',
        '        android:usesCleartextTraffic="true">', '',
        '        <uses-library android:name="org.apache.http.legacy" android:required="false" />', '',
        f'        <activity android:name="{launcher}" android:exported="true">',
        '            <intent-filter>',
        '                <action android:name="android.intent.action.MAIN" />',
        '                <category android:name="android.intent.category.LAUNCHER" />',
        '            </intent-filter>',
        '        </activity>']
for a in sorted(set(acts)):
    if a == launcher:
        continue
    exp = ' android:exported="true"' if '.wxapi.' in a else ''
    out.append(f'        <activity android:name="{a}"{exp} />')
out += ['',
        '        <provider',
        '            android:name="com.solsarex.saas.util.MyFileProvider"',
        '            android:authorities="com.solsarex.saas.fileProvider"',
        '            android:exported="false"',
        '            android:grantUriPermissions="true">',
        '            <meta-data',
        '                android:name="android.support.FILE_PROVIDER_PATHS"',
        '                android:resource="@xml/file_paths" />',
        '        </provider>',
        '    </application>', '</manifest>', '']
open(ROOT + '/src/main/AndroidManifest.xml', 'w').write('\n'.join(out))
print(len(acts), 'activities')

/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the ESC/POS
 * command builder. Each get...Cmd returns the bytes of one command; append collects them and
 * getAppendCmds gives the whole job, which the caller sends with RTPrinter.writeMsgAsync.
 * The bytes are standard ESC/POS (ESC @, ESC a, ESC E, ESC M, GS !, GS V, GS k, GS ( k), with text
 * encoded in the charset set by setChartsetName. readText turns such a job back into its text.
 */
package com.rt.printerlibrary.cmd;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.QrcodeEccLevel;
import com.rt.printerlibrary.enumerate.SettingEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class EscCmd {
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    private static final byte CR = 0x0D;

    private final ByteArrayOutputStream cmds = new ByteArrayOutputStream();
    /**
     * The LF CR command as a field, for the Kotlin callers that write cmd.lFCRCmd (Kotlin names the
     * getter getLFCRCmd "lfcrCmd", so that spelling only resolves to a field).
     */
    public final byte[] lFCRCmd = {LF, CR};
    private String chartsetName = "UTF-8";

    public void append(byte[] cmd) {
        if (cmd != null) {
            cmds.write(cmd, 0, cmd.length);
        }
    }

    public byte[] getAppendCmds() {
        return cmds.toByteArray();
    }

    public String getChartsetName() {
        return chartsetName;
    }

    public void setChartsetName(String chartsetName) {
        this.chartsetName = chartsetName;
    }

    /** ESC @: initialise the printer. */
    public byte[] getHeaderCmd() {
        return new byte[]{ESC, '@'};
    }

    public byte[] getLFCRCmd() {
        return new byte[]{LF, CR};
    }

    /** GS V 0: full cut. */
    public byte[] getAllCutCmd() {
        return new byte[]{GS, 'V', 0};
    }

    public byte[] getCommonSettingCmd(CommonSetting setting) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (setting != null) {
            writeAlign(out, setting.getAlign());
        }
        return out.toByteArray();
    }

    public byte[] getTextCmd(TextSetting setting, String text) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (setting != null) {
            writeAlign(out, setting.getAlign());
            if (setting.getEscFontType() != null) {
                out.write(ESC);
                out.write('M');
                out.write(setting.getEscFontType() == ESCFontTypeEnum.FONT_B_9x24 ? 1 : 0);
            }
            if (setting.getBold() != null && setting.getBold() != SettingEnum.NoSetting) {
                out.write(ESC);
                out.write('E');
                out.write(setting.getBold() == SettingEnum.Enable ? 1 : 0);
            }
            SettingEnum w = setting.getDoubleWidth();
            SettingEnum h = setting.getDoubleHeight();
            boolean widthSet = w != null && w != SettingEnum.NoSetting;
            boolean heightSet = h != null && h != SettingEnum.NoSetting;
            if (widthSet || heightSet) {
                int size = (w == SettingEnum.Enable ? 0x10 : 0) | (h == SettingEnum.Enable ? 0x01 : 0);
                out.write(GS);
                out.write('!');
                out.write(size);
            }
        }
        if (text != null) {
            byte[] bytes = text.getBytes(chartsetName);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    public byte[] getBarcodeCmd(BarcodeType type, BarcodeSetting setting, String content) throws SdkException {
        if (content == null || content.isEmpty()) {
            throw new SdkException("barcode content is empty");
        }
        if (setting == null) {
            setting = new BarcodeSetting();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type == BarcodeType.QR_CODE) {
            byte[] data;
            try {
                data = content.getBytes(chartsetName);
            } catch (UnsupportedEncodingException e) {
                throw new SdkException("unknown charset " + chartsetName);
            }
            if (data.length > 7089) {
                throw new SdkException("QR code content too long");
            }
            int size = Math.max(1, Math.min(16, setting.getQrcodeDotSize()));
            QrcodeEccLevel level = setting.getQrcodeEccLevel() == null ? QrcodeEccLevel.L : setting.getQrcodeEccLevel();
            write(out, GS, '(', 'k', 4, 0, '1', 'A', '2', 0);          // model 2
            write(out, GS, '(', 'k', 3, 0, '1', 'C', size);            // module size
            write(out, GS, '(', 'k', 3, 0, '1', 'E', '0' + level.ordinal()); // error correction
            int len = data.length + 3;
            write(out, GS, '(', 'k', len & 0xFF, (len >> 8) & 0xFF, '1', 'P', '0');
            out.write(data, 0, data.length);                         // store the data
            write(out, GS, '(', 'k', 3, 0, '1', 'Q', '0');             // print it
        } else if (type == BarcodeType.CODE128) {
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (c < 0x20 || c > 0x7E) {
                    throw new SdkException("CODE128 takes printable ASCII only: " + content);
                }
            }
            if (content.length() > 253) {
                throw new SdkException("CODE128 content too long");
            }
            BarcodeStringPosition pos = setting.getBarcodeStringPosition() == null
                    ? BarcodeStringPosition.NONE : setting.getBarcodeStringPosition();
            write(out, GS, 'H', pos.ordinal());
            write(out, GS, 'h', Math.max(1, Math.min(255, setting.getHeightInDot())));
            write(out, GS, 'w', Math.max(2, Math.min(6, setting.getBarcodeWidth())));
            byte[] data = content.getBytes(Charset.forName("US-ASCII"));
            write(out, GS, 'k', 73, data.length + 2, '{', 'B');
            out.write(data, 0, data.length);
        } else {
            throw new SdkException("unsupported barcode type " + type);
        }
        return out.toByteArray();
    }

    private static void writeAlign(ByteArrayOutputStream out, int align) {
        if (align >= 0 && align <= 2) {
            write(out, ESC, 'a', align);
        }
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    /**
     * The text of an ESC/POS job built by this class: commands are dropped, LF becomes a line
     * break, CR is dropped, a barcode reads "[CODE128:content]" and a QR code "[QR:content]".
     */
    public static String readText(byte[] job, String charsetName) {
        Charset charset = Charset.forName(charsetName);
        StringBuilder text = new StringBuilder();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        int i = 0;
        while (i < job.length) {
            int b = job[i] & 0xFF;
            if (b == ESC || b == GS || b == LF || b == CR) {
                flush(run, text, charset);
            }
            if (b == ESC && i + 1 < job.length) {
                i += job[i + 1] == '@' ? 2 : 3;                     // ESC @ / ESC a|E|M n
            } else if (b == GS && i + 1 < job.length) {
                int c = job[i + 1];
                if (c == 'k' && i + 3 < job.length) {               // GS k 73 n {B data
                    int n = job[i + 3] & 0xFF;
                    int start = i + 6;
                    int end = Math.min(job.length, i + 4 + n);
                    text.append("[CODE128:").append(new String(job, start, Math.max(0, end - start), Charset.forName("US-ASCII"))).append(']');
                    i += 4 + n;
                } else if (c == '(' && i + 4 < job.length) {        // GS ( k pL pH cn fn ...
                    int len = (job[i + 3] & 0xFF) | ((job[i + 4] & 0xFF) << 8);
                    if (i + 6 < job.length && job[i + 6] == 'P') {
                        text.append("[QR:").append(new String(job, i + 8, Math.max(0, len - 3), charset)).append(']');
                    }
                    i += 5 + len;
                } else {
                    i += 3;                                         // GS ! n / GS V n / GS H|h|w n
                }
            } else if (b == LF) {
                text.append('\n');
                i++;
            } else if (b == CR) {
                i++;
            } else {
                run.write(b);
                i++;
            }
        }
        flush(run, text, charset);
        return text.toString();
    }

    private static void flush(ByteArrayOutputStream run, StringBuilder text, Charset charset) {
        if (run.size() > 0) {
            text.append(new String(run.toByteArray(), charset));
            run.reset();
        }
    }
}

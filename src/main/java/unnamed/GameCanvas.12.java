package unnamed;

import com.AppMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class GameCanvas
        extends Canvas
        implements Runnable {

    public Engine engine;

    private byte header = (byte) 2;
    private final byte[] keyBuffer = new byte[256];
    private int sboxI;
    private int sboxJ;
    private Image splashImage;
    private int blockSize;
    private long endTime;
    private static long keyOffset;

    private static MIDlet midlet;
    private int hash0;
    private int hash1;
    private int checkBase;
    private int hash3;
    private int hash4;
    private static String[] encodedStrings;

    private static byte[] data;
    private long lastStamp;
    private int bufferLength;
    private byte[] buffer;
    private int[] scratchInts;
    private static int cursor;

    // Expected integrity values, compared against hashes of the decoded strings
    private static int keyPressCheck = 456141970;
    private static long clockCheck = 27195529;
    private static long saveCheck = -1327926318;
    private static int outlineTextCheck = 358858635;
    private static long wrapTextCheck = 3173054;
    private static int bitmapTextCheck = -1276212828;
    private static long keyReleaseCheck = 286419467;

    public boolean running;
    public int index;
    public int colIndex;

    private boolean saveGame() {
        if (saveCheck != (hashString(encodedStrings[7]) - keyOffset)) {
            return false;
        }
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            out.writeByte(difficulty2);
            out.writeByte(cameraX);
            out.writeByte(cameraY);
            for (index = 0; index < unitStats.length; index++) {
                for (colIndex = 0; colIndex < unitStats[0].length; colIndex++) {
                    out.writeShort(unitStats[index][colIndex]);
                }
                out.writeInt(counters[index]);
            }
            for (index = 0; index < itemCounts.length; index++) {
                out.writeShort(itemCounts[index][0]);
                if (index > 45) {
                    out.writeShort(itemCounts[index][1]);
                }
            }
            for (index = 0; index < saveBuffer.length; index++) {
                out.writeByte(saveBuffer[index]);
            }
            byte[] bytes = byteStream.toByteArray();
            out.close();
            byteStream.close();
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            if (store.getNumRecords() <= 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            store.closeRecordStore();
            System.gc();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private byte loadGame() {
        if (saveCheck != (hashString(encodedStrings[7]) - keyOffset)) {
            return (byte) 0;
        }
        try {
            RecordStore store = RecordStore.openRecordStore("sunx_zsf", true);
            if (store.getNumRecords() > 0) {
                byte[] record = store.getRecord(1);
                store.closeRecordStore();
                ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(byteStream);
                difficulty2 = in.readByte();
                cameraX = in.readByte();
                cameraY = in.readByte();
                for (index = 0; index < unitStats.length; index++) {
                    for (colIndex = 0; colIndex < unitStats[0].length; colIndex++) {
                        unitStats[index][colIndex] = in.readShort();
                    }
                    counters[index] = in.readInt();
                }
                for (index = 0; index < itemCounts.length; index++) {
                    itemCounts[index][0] = in.readShort();
                    if (index > 45) {
                        itemCounts[index][1] = in.readShort();
                    }
                }
                for (index = 0; index < saveBuffer.length; index++) {
                    saveBuffer[index] = in.readByte();
                }
                in.close();
                byteStream.close();
                System.gc();
                comboCount = 0;
                loadMap(difficulty2);
                cachedImage = null;
                return 1;
            }
            store.closeRecordStore();
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    public boolean fullscreen;
    public int aliveCount;
    public int blobLength;
    public Image cachedImage;
    public Image titleImage;
    public int pendingKey;

    private void drawWrappedText(Graphics graphics, String text, int x, int y, int startIndex, int maxLines, int maxChars) {
        if (wrapTextCheck != (hashString(encodedStrings[13]) - keyOffset)) {
            return;
        }
        String line = "";
        int lineNo = 0;
        int charCount = 0;
        int i = startIndex;
        while (i < text.length() && lineNo < maxLines) {
            if (text.charAt(i) != '\n' && text.charAt(i) != '&') {
                line = new StringBuffer(String.valueOf(line)).append(text.charAt(i)).toString();
            }
            charCount++;
            // this text only breaks at newlines, never by length
            if (text == copyrightText) {
                if (text.charAt(i) == '\n' || i >= text.length() - 1) {
                    graphics.drawString(line, x, y + lineNo * 18, 0);
                    lineNo++;
                    charCount = 0;
                    line = "";
                    if (i < text.length() - 1 && text.charAt(i + 1) == '\n') {
                        i++;
                    }
                }
            } else if (charCount >= maxChars || text.charAt(i) == '\n' || i >= text.length() - 1) {
                graphics.drawString(line, x, y + lineNo * 18, 0);
                lineNo++;
                charCount = 0;
                line = "";
                if (i < text.length() - 1 && text.charAt(i + 1) == '\n') {
                    i++;
                }
            }
            if (text.charAt(i) == '&') {
                charCount = 0;
            }
            i++;
        }
    }

    public int cellWidth;
    public boolean busy2;
    public int phase;

    private static void drawOutlinedText(Graphics graphics, String text, int x, int y, int textColor, int outlineColor, int anchor) {
        if (outlineTextCheck != (hashString(encodedStrings[12]) - keyOffset)) {
            return;
        }
        graphics.setColor(outlineColor);
        for (byte dx = -1; dx <= 1; dx++) {
            for (byte dy = -1; dy <= 1; dy++) {
                graphics.drawString(text, x + dx, y + dy, anchor);
            }
        }
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
    }

    public int difficulty2;
    public short cameraX;
    public short cameraY;
    public byte[] saveBuffer;
    public short[][] unitStats;
    public int[] counters;
    public String copyrightText;

    private void drawBitmapText(Graphics graphics, int mode, String text, int x, int y) {
        if (bitmapTextCheck != (hashString(encodedStrings[14]) - keyOffset)) {
            return;
        }
        int spareIndex = 0;
        Object spareRef = null;
        int spareX = 0;
        int spareY = 0;
        int spareWidth = 0;
        int spareHeight = 0;
        int charWidth = mode == 1 ? 6 : 8;
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        for (int pos = 0; pos < text.length(); pos++) {
            String ch;
            int hashCode = (ch = text.substring(pos, pos + 1)).hashCode();
            int cx = pos * (charWidth + 0) + x;
            int cy = y;
            int glyph = hashCode - 32;
            // clip to one cell and shift the glyph strip so the wanted glyph shows
            if (mode == 0) {
                graphics.setClip(cx, cy, charWidth, digitImage.getHeight());
                graphics.drawImage(digitImage, cx - (glyph - 13) * charWidth, cy, 20);
            }
            if (mode == 1) {
                graphics.setClip(cx, cy, 6, imgCoin.getHeight());
                graphics.drawImage(imgCoin, cx - (glyph - 16) * 6, cy, 20);
            }
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void keyPressed(int keyCode) {
        if (keyPressCheck != (hashString(encodedStrings[2]) - keyOffset)) {
            return;
        }
        engine.handleKeyPressed(keyCode);
        if (engine.popup.openCount > 0) {
            return;
        }
        if (fullscreen) {
            return;
        }
        pendingKey = keyCode;
        switch (getGameAction(keyCode)) {
            case UP:
                pendingKey = -1;
                break;
            case LEFT:
                pendingKey = -3;
                break;
            case RIGHT:
                pendingKey = -4;
                break;
            case DOWN:
                pendingKey = -2;
                break;
            case FIRE:
                pendingKey = 53;
                break;
            default:
                switch (keyCode) {
                    case -22:
                    case -7:
                    case 22:
                        pendingKey = running ? -6 : -7;
                        break;
                    case -21:
                    case -6:
                    case 21:
                        pendingKey = running ? -7 : -6;
                        break;
                    case -20:
                    case -5:
                    case 20:
                        pendingKey = -5;
                        break;
                }
        }
    }

    public final void keyReleased(int keyCode) {
        if (keyReleaseCheck != (hashString(encodedStrings[15]) - keyOffset)) {
            return;
        }
        engine.handleKeyReleased(keyCode);
        if (fullscreen) {
            return;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                keyCode = -1;
                break;
            case LEFT:
                keyCode = -3;
                break;
            case RIGHT:
                keyCode = -4;
                break;
            case DOWN:
                keyCode = -2;
                break;
        }
        if (cellWidth == 2 && phase == 0 && !busy2) {
            switch (keyCode) {
                case -4:
                case -3:
                case -2:
                case -1:
                    pendingKey = 8888;
                    break;
            }
        }
    }

    public static long currentTime() {
        if (cursor >= 1) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    public static InputStream openResource(Class cls, String path) {
        if (cursor >= 1) {
            if (cls != null) {
                return cls.getResourceAsStream(path);
            } else if (!path.startsWith("/")) {
                path = new StringBuffer().append("/").append(path).toString();
            }
            return "".getClass().getResourceAsStream(path);
        }
        return null;
    }

    public static Displayable getCurrentDisplayable() {
        return Display.getDisplay(midlet).getCurrent() == null ? null : cursor < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }

    private String unmaskString(String text) {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        int k = '\u0000';
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] - 1 ^ k++);
        }
        return new String(chars);
    }

    private void rc4Crypt(byte[] in, int inOff, byte[] out, int outOff, int len) {
        int i = sboxI;
        int j = sboxJ;
        for (int n = 0; n < len; n++) {
            i = i + 1 & 0xff;
            j = j + keyBuffer[i] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
            out[outOff + n] = (byte) (in[inOff + n] ^ keyBuffer[keyBuffer[i] + keyBuffer[j] & 0xff]);
        }
        sboxI = i;
        sboxJ = j;
    }

    private void initRc4Key(byte[] key) {
        for (int i = 0; i < 256; i++) {
            keyBuffer[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = j + keyBuffer[i] + key[i % key.length] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
        }
        sboxI = 0;
        sboxJ = 0;
    }

    private final void initSha1() {
        hash0 = 1732584193;
        hash1 = -271733879;
        checkBase = -1732584194;
        hash3 = 271733878;
        hash4 = 0;
        lastStamp = 0L;
        bufferLength = 0;
        hash4 = -1009589776;
        buffer = new byte[64];
        scratchInts = new int[80];
    }

    private static void writeIntBE(byte[] bs, int off, int value) {
        bs[off] = (byte) (value >>> 24);
        bs[off + 1] = (byte) (value >>> 16);
        bs[off + 2] = (byte) (value >>> 8);
        bs[off + 3] = (byte) value;
    }

    private void processSha1Block(byte[] bs, int off) {
        int[] w = scratchInts;
        int t = 0;
        while (t < 16) {
            w[t] = bs[off] << 24 | (bs[off + 1] & 0xff) << 16 | (bs[off + 2] & 0xff) << 8 | bs[off + 3] & 0xff;
            t++;
            off += 4;
        }
        for (int k = 16; k < 80; k++) {
            int x = w[k - 3] ^ w[k - 8] ^ w[k - 14] ^ w[k - 16];
            w[k] = x << 1 | x >>> 31;
        }
        int a = hash0;
        int b = hash1;
        int c = checkBase;
        int d = hash3;
        int e = hash4;
        int round;
        for (round = 0; round < 20; round++) {
            int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[round] + 1518500249;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 40; round++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[round] + 1859775393;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 60; round++) {
            int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[round] - 1894007588;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 80; round++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[round] - 899497514;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        hash0 += a;
        hash1 += b;
        checkBase += c;
        hash3 += d;
        hash4 += e;
        lastStamp += 512L;
    }

    private final void finishSha1(byte[] out, int off) {
        byte[] buf = buffer;
        if (buf != null) {
            int pos = bufferLength;
            long bits = lastStamp + (pos << 3);
            buf[pos++] = (byte) -128;
            if (pos > 56) {
                while (pos < 64) {
                    buf[pos++] = (byte) 0;
                }
                processSha1Block(buf, 0);
                pos = 0;
            }
            while (pos < 56) {
                buf[pos++] = (byte) 0;
            }
            writeIntBE(buf, 56, (int) (bits >> 32));
            writeIntBE(buf, 60, (int) bits);
            processSha1Block(buf, 0);
            buffer = null;
            scratchInts = null;
        }
        writeIntBE(out, off, hash0);
        writeIntBE(out, off + 4, hash1);
        writeIntBE(out, off + 8, checkBase);
        writeIntBE(out, off + 12, hash3);
        writeIntBE(out, off + 16, hash4);
    }

    private final byte[] sha1Digest() {
        byte[] out = new byte[20];
        finishSha1(out, 0);
        return out;
    }

    private final void updateSha1(byte[] in, int off, int len) {
        if (bufferLength > 0) {
            int fill = 64 - bufferLength;
            if (len >= fill) {
                System.arraycopy(in, off, buffer, bufferLength, fill);
                processSha1Block(buffer, 0);
                bufferLength = 0;
                off += fill;
                len -= fill;
            }
        }
        for (; len >= 64; len -= 64) {
            processSha1Block(in, off);
            off += 64;
        }
        System.arraycopy(in, off, buffer, bufferLength, len);
        bufferLength += len;
    }

    private static final int hashString(String text) {
        byte[] bytes = text.getBytes();
        int h = 147;
        try {
            int length = bytes.length;
            while (length > 0) {
                length--;
                h = h * 147 ^ bytes[length];
            }
            return h;
        } catch (Exception e) {
            return h;
        }
    }

    private void allowRun() {
        cursor++;
    }

    private static int readIntBE(byte[] bs, int off) {
        return (bs[off] & 0xff) << 24 | (bs[off + 1] & 0xff) << 16 | (bs[off + 2] & 0xff) << 8 | bs[off + 3] & 0xff;
    }

    // Decrypts with RC4 keyed by SHA-1 of the header and key, then checks the trailing SHA-1
    private byte[] decryptData(byte[] key, byte[] in) {
        int length = in.length;
        if (length >= 36 && in[0] == header) {
            initSha1();
            updateSha1(in, 1, 7);
            updateSha1(key, 0, key.length);
            initRc4Key(sha1Digest());
            byte[] body = new byte[length - 8];
            rc4Crypt(in, 8, body, 0, length - 8);
            initSha1();
            updateSha1(in, 0, 8);
            updateSha1(body, 0, length - 28);
            byte[] check = sha1Digest();
            for (int i = 0; i < 20; i++) {
                if (check[i] != body[length - 28 + i]) {
                    throw new IllegalArgumentException();
                }
            }
            int size = readIntBE(body, 0);
            int marker = readIntBE(body, 4);
            byte[] result = new byte[size];
            if (marker == -1) {
                System.arraycopy(body, 8, result, 0, length - 36);
                return result;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    private byte[] loadEncryptedData() {
        try {
            byte[] key = new byte[16];
            System.arraycopy(unmaskString("e15;g4h4").getBytes(), 0, key, 0, 8);
            System.arraycopy(unmaskString("df832aef").getBytes(), 0, key, 8, 8);
            return decryptData(key, data);
        } catch (Exception e) {
            return null;
        }
    }

    private void initStrings() {
        try {
            data = loadEncryptedData();
            int off = 0;
            for (int i = 0; i < encodedStrings.length; i++) {
                encodedStrings[i] = new StringBuffer().append("").append((data[off] & 0xff) << 24 | (data[off + 1] & 0xff) << 16 | (data[off + 2] & 0xff) << 8 | data[off + 3] & 0xff).toString();
                off += 4;
            }
            splashImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (splashImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            data = null;
            midlet.notifyDestroyed();
        }
    }

    public void runMidletHooks()
            throws Exception {
        ((AppMidlet) midlet).prepareStart();
        ((AppMidlet) midlet).completeStart();
    }

    private void doNothing() {
    }

    public GameCanvas(MIDlet midlet, int unused) {
        blockSize = 64;
        endTime = 2048L;
        keyOffset = 0L;
        GameCanvas.midlet = midlet;
        initStrings();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public void startThread() {
        new Thread(this).start();
    }

    public static boolean isClockCheckFailed() {
        return clockCheck != (hashString(encodedStrings[5]) - keyOffset);
    }

    public static boolean isClockCheckFailedAlt() {
        return clockCheck != (hashString(encodedStrings[5]) - keyOffset);
    }

    public static boolean isKeyReleaseCheckFailed() {
        return keyReleaseCheck != (hashString(encodedStrings[15]) - keyOffset);
    }

    public short comboCount;
    public int spawnCount;
    public short[][] itemCounts;
    public Image digitImage;
    public Image imgCoin;
    public short bossHp;
}

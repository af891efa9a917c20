package unnamed;

import com.GameMidlet;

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

// Game canvas: record store save and load, key handlers, text and bitmap drawing helpers,
// string table setup, RC4 and SHA-1 routines, and the integrity checks.
public final class GameScreen extends Canvas implements Runnable {
	public GameEngine game;
	public boolean paused;
	public int slot;
	public int cameraY3;
	public int count;
	public int phase;
	public Image tileSheet;
	public Image frameImage;
	public Image fontImage;
	public Image fontImageNarrow;
	public int mode;
	public int gameState;
	public boolean busyFlag;
	public boolean inputLocked;
	public int keyCode;
	public String introText;
	public String copyrightText;
	public String confirmText;
	public int chapterIndex;
	public short heroX;
	public short bottomBound;
	public byte[] flagBits;
	public short[][] heroStats;
	public int[] attackPower;
	public short[][] skillTable;
	public short boxY;
	public short bonusTimer;
	public int charsRevealed;
	private static String[] stringTable;
	private static byte[] data;
	private int chunkSize;
	private long bufferLimit;

	private void drawWrappedText(Graphics g, String str, int x, int y, int charIndexTo, int rowScreen, int colScreen) {
		// Each guarded method compares a stored constant with hashString of a stringTable entry
		// minus keyBase. On a mismatch it does nothing.
		if (drawCheckB != hashString(stringTable[11]) - keyBase) {
			return;
		}
		String substr = "";
		int rowIndex = 0;
		int columnIndex = 0;
		for (int charIndex = charIndexTo; (charIndex < str.length()) && (rowIndex < rowScreen); charIndex++) {
			if ((str.charAt(charIndex) != '\n') && (str.charAt(charIndex) != '&')) {
				substr = new StringBuffer(String.valueOf(substr)).append(str.charAt(charIndex)).toString();
			}

			columnIndex++;
			// These three texts break only at '\n' or at the end. Other strings also wrap after
			// colScreen characters. Rows are 18 pixels apart.
			if ((str == copyrightText) || (str == introText) || (str == confirmText)) {
				if ((str.charAt(charIndex) == '\n') || (charIndex >= str.length() - 1)) {
					g.drawString(substr, x, y + rowIndex * 18, 0);
					rowIndex++;
					columnIndex = 0;
					substr = "";
					// A '\n' right after a break is skipped, so it does not add an empty row.
					if ((charIndex < str.length() - 1) && (str.charAt(charIndex + 1) == '\n')) {
						charIndex++;
					}
				}
			} else if ((columnIndex >= colScreen) || (str.charAt(charIndex) == '\n') || (charIndex >= str.length() - 1)) {
				g.drawString(substr, x, y + rowIndex * 18, 0);
				rowIndex++;
				columnIndex = 0;
				substr = "";
				if ((charIndex < str.length() - 1) && (str.charAt(charIndex + 1) == '\n')) {
					charIndex++;
				}
			}
			// '&' is not drawn and restarts the column count
			if (str.charAt(charIndex) == '&') {
				columnIndex = 0;
			}
		}
	}

	private boolean saveGame() {
		if (drawCheckD != hashString(stringTable[15]) - keyBase) {
			return false;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The field order here is the save format, and loadGame must read the same fields in
			// the same order and widths. The first three are written as single bytes, so only
			// values in -128..127 come back unchanged.
			dos.writeByte(chapterIndex);
			dos.writeByte(heroX);
			dos.writeByte(bottomBound);
			for (this.slot = 0; this.slot < heroStats.length; this.slot++) {
				for (this.cameraY3 = 0; this.cameraY3 < heroStats[0].length; this.cameraY3++) {
					dos.writeShort(heroStats[this.slot][this.cameraY3]);
				}
				dos.writeInt(attackPower[this.slot]);
			}
			for (this.slot = 0; this.slot < skillTable.length; this.slot++) {
				dos.writeShort(skillTable[this.slot][0]);
				// Only rows after index 45 store a second value.
				if (this.slot > 45) {
					dos.writeShort(skillTable[this.slot][1]);
				}
			}
			for (this.slot = 0; this.slot < flagBits.length; this.slot++) {
				dos.writeByte(flagBits[this.slot]);
			}
			byte buffer[] = baos.toByteArray();
			dos.close();
			baos.close();
			RecordStore rs = RecordStore.openRecordStore("sunx_zsf", true);
			// The first record added to a new store gets ID 1. That is the ID overwritten later
			// and read back by loadGame.
			if (rs.getNumRecords() <= 0) {
				rs.addRecord(buffer, 0, buffer.length);
			} else {
				rs.setRecord(1, buffer, 0, buffer.length);
			}
			rs.closeRecordStore();
			System.gc();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	private byte loadGame() {
		if (drawCheckE != hashString(stringTable[17]) - keyBase) {
			return 0;
		}
		try {
			RecordStore rs = RecordStore.openRecordStore("sunx_zsf", true);
			if (rs.getNumRecords() > 0) {
				byte buffer[] = rs.getRecord(1);
				rs.closeRecordStore();
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				DataInputStream dis = new DataInputStream(bais);
				chapterIndex = dis.readByte();
				heroX = dis.readByte();
				bottomBound = dis.readByte();
				for (this.slot = 0; this.slot < heroStats.length; this.slot++) {
					for (this.cameraY3 = 0; this.cameraY3 < heroStats[0].length; this.cameraY3++) {
						heroStats[this.slot][this.cameraY3] = dis.readShort();
					}
					attackPower[this.slot] = dis.readInt();
				}
				for (this.slot = 0; this.slot < skillTable.length; this.slot++) {
					skillTable[this.slot][0] = dis.readShort();
					if (this.slot > 45) {
						skillTable[this.slot][1] = dis.readShort();
					}
				}
				for (this.slot = 0; this.slot < flagBits.length; this.slot++) {
					flagBits[this.slot] = dis.readByte();
				}
				dis.close();
				bais.close();
				System.gc();
				// loadLevel runs only after every field has been read, using the restored chapter.
				bonusTimer = 0;
				loadLevel(chapterIndex);
				tileSheet = null;
				return 1;
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			return 1;
		}
		return 0;
	}

	public final void keyPressed(int key) {
		if (guardKey6 != hashString(stringTable[6]) - keyBase) {
			return;
		}
		// The game sees every press before the overlay and lock checks. Those checks only stop
		// keyCode from being updated.
		game.onKeyPressed(key);
		if (game.overlay.count > 0) {
			return;
		}
		if (inputLocked) {
			return;
		}
		keyCode = key;
		// Game actions are mapped first, so device-specific arrow and fire keys reach the rest of
		// the game as -1..-4 and 53.
		switch (getGameAction(key)) {
		case Canvas.UP:
			keyCode = -1;
			return;
		case Canvas.DOWN:
			keyCode = -2;
			return;
		case Canvas.LEFT:
			keyCode = -3;
			return;
		case Canvas.RIGHT:
			keyCode = -4;
			return;
		case Canvas.FIRE:
			keyCode = 53;
			return;
		}
		switch (key) {

		case -22:
		case -7:
		case 22:
			// While paused, the two soft keys swap roles.
			keyCode = this.paused ? -6 : -7;
			return;
		case -21:
		case -6:
		case 21:
			keyCode = this.paused ? -7 : -6;
			return;
		case -20:
		case -5:
		case 20:
			keyCode = -5;
			return;
		default:
			return;
		}
	}

	public final void keyReleased(int key) {
		if (guardKey5 != hashString(stringTable[5]) - keyBase) {
			return;
		}
		game.onKeyReleased(key);
		if (inputLocked) {
			return;
		}
		switch (getGameAction(key)) {
		case Canvas.UP:
			key = -1;
			break;
		case Canvas.DOWN:
			key = -2;
			break;
		case Canvas.LEFT:
			key = -3;
			break;
		case Canvas.RIGHT:
			key = -4;
			break;
		}
		// In mode 2 and state 0, when not busy, releasing any direction replaces keyCode with
		// 8888.
		if ((this.mode == 2) && (this.gameState == 0) && (!this.busyFlag)) {
			switch (key) {
			case -1:
			case -2:
			case -3:
			case -4:
				keyCode = 8888;
				break;
			}
		}
	}

	private static void drawOutlinedText(Graphics g, String str, int x, int y, int colFill, int colBorder, int anchor) {
		if (drawCheckC != hashString(stringTable[13]) - keyBase) {
			return;
		}
	    // Nine copies in the border colour at offsets -1..1 form the outline, and the fill is
	    // drawn once on top.
	    g.setColor(colBorder);
	    for (byte tx = -1; tx <= 1; tx++) {
	      for (byte ty = -1; ty <= 1; ty++) {
	    	  g.drawString(str, x + tx, y + ty, anchor);
	      }
	    }
	    g.setColor(colFill);
	    g.drawString(str, x, y, anchor);
	}

	// Each glyph is cut from a horizontal strip; the bold strip starts at '-', the narrow one at '0'.
	private void drawBitmapText(Graphics g, int type, String str, int x, int y) {
		if (guardCountItems != hashString(stringTable[7]) - keyBase) {
			return;
		}
		int characterSpacing = 0;
		int characterWidth = type == 1 ? 6 : 8;
		// The caller's clip is saved here and restored after the loop, since each glyph narrows
		// the clip to one cell.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		for (int i = 0; i < str.length(); i++) {
			String s = str.substring(i, i + 1);
			// For a one-character string, hashCode equals the character code.
			int currentGlyph = s.hashCode();
			int posX = i * (characterWidth + characterSpacing) + x;
			int posY = y;
			int i4 = currentGlyph - 32;
			if (type == 0) {
				g.setClip(posX, posY, characterWidth, fontImage.getHeight());
				g.drawImage(fontImage, posX - (i4 - 13) * characterWidth, posY, Graphics.TOP | Graphics.LEFT);
			}

			if (type == 1) {
				g.setClip(posX, posY, 6, fontImageNarrow.getHeight());
				g.drawImage(fontImageNarrow, posX - (i4 - 16) * 6, posY, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}
	private final byte[] HELP_KEY = new byte[256];
	private void rc4Init(byte[] key) {
		
		for (int i = 0; i < 256; i++)
			HELP_KEY[i] = (byte) i;
		int x = 0;
		for (int i = 0; i < 256; i++) {
			// This is RC4 key scheduling. A zero-length key would divide by zero here. mapIndex
			// and entityCount hold the stream indices.
			x = (HELP_KEY[i] + x + key[i % key.length]) & 0xff;
			byte tmp = HELP_KEY[i];
			HELP_KEY[i] = HELP_KEY[x];
			HELP_KEY[x] = tmp;
		}
		mapIndex = entityCount = 0;
	}
	/**
	 * The keystream continues from the previous call, so several calls give the same output as one
	 * call over the joined data.
	 */
	private void rc4Crypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		int x = mapIndex;
		int y = entityCount;
		for (int i = 0; i < length; i++) {
			x = (x + 1) & 0xff;
			y = (HELP_KEY[x] + y) & 0xff;
			byte tmp = HELP_KEY[x];
			HELP_KEY[x] = HELP_KEY[y];
			HELP_KEY[y] = tmp;
			dst[dstOffset + i] = (byte) (src[srcOffset + i] ^ HELP_KEY[(HELP_KEY[x] + HELP_KEY[y]) & 0xff]);
		}
		mapIndex = x;
		entityCount = y;
	}
	/**
	 * Bytes are folded from last to first as signed values, using the platform default encoding.
	 */
	private static final int hashString(String s) {
		int hash = 147;
		byte[] lastByteZero = s.getBytes();
		try {
			for (int i = lastByteZero.length; i-- > 0;) {
				hash = hash * 147 ^ lastByteZero[i];
			}

		} catch (Exception e1) {

		}
		return hash;
	}
	public static long currentTime() {
		// Time, resources and the current screen return 0 or null until enableLevel has run at
		// least once.
		if (cursor >= 1) {
			return System.currentTimeMillis();
		}
		return 0L;
	}
	public static InputStream openResource(Class aClass, String name) {
		if (cursor >= 1) {
			if (aClass != null) {
				return aClass.getResourceAsStream(name);
			}
			// A relative name would resolve against java.lang, the package of String, so the
			// leading slash makes it absolute.
			if (!name.startsWith("/")) {
				name = "/" + name;
			}
			return "".getClass().getResourceAsStream(name);
		}
		return null;
	}
	private String decodeString(String s) {
		char[] r = new char[s.length()];
		s.getChars(0, s.length(), r, 0);
		// Each char becomes (c - 1) XOR its index.
		for (int i = 0; i < r.length; i++)
			r[i] = (char) ((r[i] - 1) ^ i);

		return new String(r);
	}
	private int mapIndex;
	private int entityCount;
	private int pathIndex;
	private int menuPage;
	private int checkValue;
	private int damage;
	private int cooldown;
	private long byteCount;
	private int bufferOffset;
	private byte[] blockBuffer;
	private int[] rowOffsets;
	private static int cursor;
	private void sha1Reset() {

		// These are the SHA-1 initial hash values. The five fields hold the running hash state.
		pathIndex = 0x67452301; // init h's
		menuPage = 0xefcdab89;
		checkValue = 0x98badcfe;
		damage = 0x10325476;
		cooldown = 0xc3d2e1f0;
		blockBuffer = new byte[64]; // init buffer
		rowOffsets = new int[80]; // message schedule

		byteCount = 0;
		bufferOffset = 0;
	}
	private static void writeIntBE(byte[] b, int offset, int i) {
		b[offset] = (byte) (i >>> 24);
		b[offset + 1] = (byte) (i >>> 16);
		b[offset + 2] = (byte) (i >>> 8);
		b[offset + 3] = (byte) i;
	}
	private void sha1Transform(byte[] in_, int inOffset) {
		int t;

		int[] rows = rowOffsets;

		for (t = 0; t < 16; t++) {
			// The top byte needs no mask, because the shift by 24 drops its sign-extension bits.
			rows[t] = ((in_[inOffset]) << 24) | ((in_[inOffset + 1] & 0xff) << 16) | ((in_[inOffset + 2] & 0xff) << 8)
				| (in_[inOffset + 3] & 0xff);
			inOffset += 4;
		}

		int a, b, c, d, e, temp;

		for (t = 16; t < 80; t++) {
			temp = rows[t - 3] ^ rows[t - 8] ^ rows[t - 14] ^ rows[t - 16];
			rows[t] = (temp << 1) | (temp >>> 31);
		}

		a = pathIndex;
		b = menuPage;
		c = checkValue;
		d = damage;
		e = cooldown;

		// Four rounds of 20 steps, using the choose, parity, majority and parity functions in
		// turn.
		for (t = 0; t < 20; t++) {
			temp = ((a << 5) | (a >>> 27)) + ((b & c) | (~b & d)) + e + 0x5a827999 + rows[t];// 0x5a827999
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		for (; t < 40; t++) {
			temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + 0x6ed9eba1 + rows[t];// 0x6ed9eba1
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		for (; t < 60; t++) {
			temp = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + e + 0x8f1bbcdc + rows[t];// 0x8f1bbcdc
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		for (; t < 80; t++) {
			temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + 0xca62c1d6 + rows[t];// 0xca62c1d6
			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = temp;
		}
		pathIndex += a;
		menuPage += b;
		checkValue += c;
		damage += d;
		cooldown += e;

		// byteCount counts bits, not bytes: 512 per 64-byte block. sha1Finish adds the buffered
		// bytes times 8 to it.
		byteCount += 512;
	}
	private final void sha1Finish(byte[] b, int buflen) {
		// Pad to a block boundary
		byte[] tmpBuffer = blockBuffer;
		if (tmpBuffer != null) {
			int pos = bufferOffset;

			// message length in bits, taken before padding
			long messageLength = byteCount + (pos << 3);

			// always add padding
			tmpBuffer[pos++] = (byte) -128;

			// After the 0x80 marker there is no room left for the 64-bit length. This block is
			// sent zero-padded, and the length goes into a fresh block.
			if (pos > 56) {
				while (pos < 64) {
					tmpBuffer[pos++] = 0;
				}

				// transform the current buffer
				sha1Transform(tmpBuffer, 0);

				pos = 0;
			}

			// apply the length
			while (pos < 56) {
				tmpBuffer[pos++] = 0;
			}

			writeIntBE(tmpBuffer, 56, (int) (messageLength >> 32));
			writeIntBE(tmpBuffer, 60, (int) messageLength);

			// transform the final buffer
			sha1Transform(tmpBuffer, 0);
			// With the buffers dropped, sha1Reset must run before the next sha1Update. A second
			// sha1Finish only writes out the same digest again.
			blockBuffer = null;
			rowOffsets = null;
		}
		writeIntBE(b, buflen, pathIndex);
		writeIntBE(b, buflen + 4, menuPage);
		writeIntBE(b, buflen + 8, checkValue);
		writeIntBE(b, buflen + 12, damage);
		writeIntBE(b, buflen + 16, cooldown);
	}
	private final byte[] sha1Digest() {
		byte[] b = new byte[20];

		sha1Finish(b, 0);

		return b;
	}
	private final void sha1Update(byte[] in_, int inOffset, int len) {

		// A partly filled block is topped up first. Whole blocks then go straight from the input,
		// and a remainder under 64 bytes is kept for the next call or for sha1Finish.
		if (bufferOffset > 0) {
			int first_len = 64 - bufferOffset;
			if (len >= first_len) {
				System.arraycopy(in_, inOffset, blockBuffer, bufferOffset, first_len);
				sha1Transform(blockBuffer, 0);
				bufferOffset = 0;
				len -= first_len;
				inOffset += first_len;
			}
		}
		while (len >= 64) {
			sha1Transform(in_, inOffset);
			len -= 64;
			inOffset += 64;
		}
		System.arraycopy(in_, inOffset, blockBuffer, bufferOffset, len);
		bufferOffset += len;

	}
	public static Displayable currentDisplayable() {
		if (Display.getDisplay(midlet).getCurrent() == null) {
			return null;
		}
		if (cursor < 1) {
			return null;
		}
		return Display.getDisplay(midlet).getCurrent();
	}
	private void enableLevel() {
		cursor++;
	}
	private static int readIntBE(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16) | ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
	}
	/**
	 * Layout of buf: byte 0 must equal headerByte, bytes 1..7 are a salt, and the rest is RC4
	 * ciphertext. The RC4 key is SHA-1 of the salt then keyData. The plaintext ends with a 20-byte
	 * SHA-1 of bytes 0..7 plus all plaintext before it. Any mismatch throws
	 * IllegalArgumentException.
	 */
	private byte[] decryptData(byte[] keyData, byte[] buf) {
		final byte V_SALT_LEN = 7;

		final int buflen = buf.length;
		// 36 is the smallest buffer that holds the 8 outer bytes, the 8-byte inner header and the
		// 20-byte digest.
		if (buflen < 36 || buf[0] != headerByte)
			throw new IllegalArgumentException();
		sha1Reset();
		sha1Update(buf, 1, V_SALT_LEN);
		sha1Update(keyData, 0, keyData.length);
		rc4Init(sha1Digest());
		final byte[] rc4data = new byte[buflen - 8];
		rc4Crypt(buf, 8, rc4data, 0, buflen - 8);
		sha1Reset();
		sha1Update(buf, 0, 1 + V_SALT_LEN);
		sha1Update(rc4data, 0, rc4data.length - 20);

		final byte[] compareSHA1 = sha1Digest();
		for (int i = 0; i < 20; i++) {
			if (compareSHA1[i] != rc4data[rc4data.length + (i - 20)])
				throw new IllegalArgumentException();
		}
		// first 4 bytes hold the result length, the next 4 a marker
		final int nameLength = readIntBE(rc4data, 0);
		int V_EXT_LEN = readIntBE(rc4data, 4);
		byte[] resultData = new byte[nameLength];

		if (V_EXT_LEN == -1) {
			// The payload length is buflen - 36. For buflen 100, rc4data is 92 bytes, the digest
			// covers 72 of them and 64 payload bytes are copied. A stored length smaller than that
			// makes arraycopy throw.
			System.arraycopy(rc4data, 8, resultData, 0, buflen - 36);
			return resultData;
		}
		throw new IllegalArgumentException();
	}
	private byte[] loadKeyData() {
		try {

			// Each decoded half must yield at least 8 bytes from getBytes. Any exception,
			// including a failed decryption, returns null.
			byte[] keyData = new byte[16];
			System.arraycopy(decodeString("dcdhcha3").getBytes(), 0, keyData, 0, 8);
			System.arraycopy(decodeString("3fg58>18").getBytes(), 0, keyData, 8, 8);
			return decryptData(keyData, data);
		} catch (Exception e) {
		}
		return null;
	}
	private void initStrings() {
		try {
			data = loadKeyData();
			// Each entry is the decimal text of the big-endian int at offset 4*i. The image starts
			// at byte 80, so entries 0..19 fit before it.
			for (int i = 0, offset = 0; i < stringTable.length; i++) {
				stringTable[i] = "" + ((((data[offset] & 0xff) << 24)) | (((data[offset + 1] & 0xff) << 16)) | (((data[offset + 2] & 0xff) << 8))
					| (data[offset + 3] & 0xff));
				offset += 4;

			}

			offscreen = Image.createImage(data, 80, data.length - 80);

			data = null;
			// Any failure to build the table or the image ends the MIDlet.
			if (offscreen == null) {
				midlet.notifyDestroyed();
			}
		} catch (Exception e) {
			data = null;
			midlet.notifyDestroyed();
		}
	}
	public void startApp() throws Exception {
		((GameMidlet) GameScreen.midlet).initApp();
		((GameMidlet) GameScreen.midlet).startGame();
	}
  private void doNothing() {
  }
  public GameScreen(MIDlet mid, int obfs_level) {
		this.chunkSize = 64;
		this.bufferLimit = 2048L;
		// keyBase is set before initStrings, and every guard subtracts it from the hash.
		GameScreen.keyBase = 0L;
		GameScreen.midlet = mid;
		initStrings();
		setFullScreenMode(true);
		
		Display.getDisplay(GameScreen.midlet).setCurrent(this);
		
	}
  
  public void startThread() {
		
		new Thread(this).start();
	}
  public static boolean checkIntegrity1() {
		// Returns true when the check fails, that is, on a mismatch.
		return animTurnKey != hashString(GameScreen.stringTable[1]) - GameScreen.keyBase;
	}
  
  public static boolean checkIntegrity6() {
		return guardKey6 != hashString(GameScreen.stringTable[6]) - GameScreen.keyBase;
	}
  
  public static boolean checkIntegrity10() {
		return guardKey10 != hashString(GameScreen.stringTable[10]) - GameScreen.keyBase;
	}
  
  private Image offscreen;
  private byte headerByte = 2;
  private static long keyBase;
	 private static long animTurnKey = 466154193;
	 private static long guardKey5 = -1571313848;
	 private static int guardKey6 = -338303320;
	 private static long guardCountItems = -1757983097;
	 private static int guardKey10 = 305710423;
	 private static long drawCheckB = 3173054;
	 private static long drawCheckC = -1571313848;
	 private static long drawCheckD = -779149751;
	 private static long drawCheckE = -1757983097;
	 private static MIDlet midlet;


}

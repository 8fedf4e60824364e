import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local high score table and the highest unlocked level, kept together in one record store.
 * The table has six entries: five are shown, and slot 5 is the spare that ScoreNameForm writes.
 */
final class HighScores {
	static String[] names = {"", "", "", "", "", ""};
	static int[] scores = new int[6];
	static int newEntryIndex = -1;
	static int unlockedLevel = 1;

	/**
	 * Orders the table highest first, names moving with their scores. Equal scores keep their
	 * order, so a table already sorted, and the row newEntryIndex names, stay as they are.
	 */
	static void sort(String[] names, int[] scores) {
		for (int i = 1; i < scores.length; i++) {
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int score = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = score;
				String name = names[j];
				names[j] = names[j - 1];
				names[j - 1] = name;
			}
		}
	}

	/**
	 * Moves the entry in slot 5 to its place below any equal score, names that place in
	 * newEntryIndex and saves the table.
	 */
	static void update(String[] names, int[] scores) {
		int place = scores.length - 1;
		while (place > 0 && scores[scores.length - 1] > scores[place - 1]) {
			place--;
		}
		sort(names, scores);
		newEntryIndex = place;
		save();
	}

	static void save() {
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(unlockedLevel);
			for (int i = 0; i < scores.length; i++) {
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			byte[] data = bytes.toByteArray();
			store = RecordStore.openRecordStore("MatchstickWarriors", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	/**
	 * Reads the table and the unlocked level back; a phone with no saved record keeps the empty
	 * table and level 1.
	 */
	static void load() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("MatchstickWarriors", true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				unlockedLevel = in.readInt();
				for (int i = 0; i < scores.length; i++) {
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
}

/*
 * Persists an array of 20 boolean flags as a single record in an RMS store named by GameConfig.
 * The first getInstance opens the store and reads the flags from record 1; if the store is empty,
 * it writes the all-false defaults instead. It then closes the store, and exceptions inside that
 * try are swallowed. unlock sets the flag after the given index and rewrites the whole array,
 * opening and closing the store around each save.
 */
package com.valroto.move;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.GameConfig;

/**
 * 
 * 此处业务对应Rms操作的单件类
 *  
 */
public final class SaveData {

	private static SaveData instance = null;

	/**
	 * getFlags forces index 0 to true, and unlock(n) sets index n+1.
	 */
	private boolean[] flags = new boolean[20];

	private String storeName = "fruitassss";
	private RecordStore store = null;

	public static SaveData getInstance() {

		// 如果实例为空，初始化实例
		if (instance == null) {
			instance = new SaveData();
			instance.openStore();
			try {
				int count = instance.getStore().getNumRecords();
				if (count == 0) {
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					DataOutputStream d = new DataOutputStream(b);
					for (int i = 0; i < instance.flags.length; i++) {
						d.writeBoolean(instance.flags[i]);
					}
					byte[] data = b.toByteArray();
					instance.getStore().addRecord(data, 0, data.length);
				} else {
					// Record id 1 is the id addRecord gives the first record in a new store.
					byte[] data = instance.getStore().getRecord(1);
					ByteArrayInputStream b = new ByteArrayInputStream(data);
					DataInputStream d = new DataInputStream(b);
					for (int i = 0; i < instance.flags.length; i++) {
						instance.flags[i] = d.readBoolean();
					}
				}
			} catch (Exception e) {
			} finally {
				instance.closeStore();
			}
		}

		// 无论如何返回有效的实例
		return instance;
	}

	// 单例不允许外部创建实例
	private SaveData() {
		// The configured name replaces the field default. openStore throws if that name is null or
		// shorter than 2 characters.
		storeName = GameConfig.getInstance().getStoreName();
	}

	/**
	 * 根据rms库名 打开rms库
	 */
	private void openStore() {
		if (storeName == null || storeName.length() < 2) {
			throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		}
		RecordStore tempStore = null;
		try {
			// An already open store is kept. A failed open leaves store null, and getStore retries
			// on its next call.
			if (store != null) {
				return;
			}
			tempStore = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		store = tempStore;
	}

	private void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
			store = null;
		}
	}

	private RecordStore getStore() {
		if (store == null) {
			openStore();
		}
		return store;
	}
	
	/**
	 * Returns the live array, not a copy, so a caller's changes are included in the next unlock
	 * save.
	 */
	public final boolean[] getFlags() {
		if (!flags[0]) {
        	flags[0] = true;
        }
        return this.flags;
    }
    
	public final void unlock(int flag) {
		// unlock(18) sets index 19, the last one. unlock(19) or higher sets nothing but still
		// saves the array.
		if (flag < (this.flags.length - 1)) {
			if (!flags[flag+1]) {
				flags[flag+1] = true;
			}
		}
		openStore();
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			for (int i = 0; i < flags.length; i++) {
				d.writeBoolean(flags[i]);
			}
			byte[] data = b.toByteArray();
			// An empty store gets a new record; otherwise record 1 is overwritten, so the data
			// stays in one record.
			int count = getStore().getNumRecords();
			if (count == 0) {
				getStore().addRecord(data, 0, data.length);
			} else {
				getStore().setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStore();
        }
	}

}

/*
 * Keeps level unlock flags, scores and names in memory and mirrors them as records 1, 2 and 3 of a
 * MIDP RecordStore. getInstance builds the single instance; on first launch it writes the
 * defaults, and on later launches it reads the three records back. Arrays pass through
 * DataOutputStream and DataInputStream helpers. The store stays open only around each access:
 * openStore is called before use and closeStore after, so store is null between operations.
 */
package com.valroto.move;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.GameConfig;

/**
 * 存档
 */
public final class RecordSaver {

    /**
     * Each array has 14 slots, and only slot 0 starts unlocked; as ints each array serialises to
     * 14 × 4 = 56 bytes.
     */
    private int[] unlocked = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // 关卡解锁状态
    private int[] scores = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private String[] names = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * 存档名
     */
    private String storeName = GameConfig.getInstance().getStoreName();

    /**
     * RecordStore
     */
    private RecordStore store = null;

    /**
     * 单例
     */
    private static RecordSaver instance = null;

    public static RecordSaver getInstance() {
        if (instance == null) {
            instance = new RecordSaver();

            // 第一次启动游戏
            instance.openStore();

            // An empty store gets the three records added in order, which a new MIDP store numbers
            // 1, 2 and 3; these are the IDs the else branch and unlockLevel rely on. Any exception
            // is only printed, leaving the defaults in memory, and finally closes the store either
            // way.
            try {
                if (instance.getStore().getNumRecords() == 0) {
                    // The store is already open here, so this call returns at its null check.
                    instance.openStore();

                    byte[] unlockedBytes = intsToBytes(instance.unlocked);
                    instance.store.addRecord(unlockedBytes, 0, unlockedBytes.length);
                    byte[] scoreBytes = intsToBytes(instance.scores);
                    instance.store.addRecord(scoreBytes, 0, scoreBytes.length);
                    byte[] nameBytes = stringsToBytes(instance.names);
                    instance.store.addRecord(nameBytes, 0, nameBytes.length);
                } else {
                    instance.unlocked = bytesToInts(instance.getStore().getRecord(1));
                    instance.scores = bytesToInts(instance.getStore().getRecord(2));
                    instance.names = instance.bytesToStrings(instance.getStore().getRecord(3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭游戏存档
                instance.closeStore();
            }
        }

        return instance;
    }

    private static int[] bytesToInts(byte[] bytes) {
        // Four bytes become one big-endian int and trailing bytes are dropped, so 56 bytes give 14
        // ints.
        int[] ints = new int[bytes.length / 4];

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);

        try {
            for (int i = 0; i < ints.length; i++) {
                ints[i] = dis.readInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ints;
    }

    private String[] bytesToStrings(byte[] bytes) {
        // The count comes from names.length rather than the data; if the bytes end early, readUTF
        // throws, the loop stops and the remaining slots stay null.
        String[] strings = new String[names.length];

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);

        try {
            for (int i = 0; i < strings.length; i++) {
                strings[i] = dis.readUTF();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strings;
    }

    /**
     * 把Int数组连续写入到缓冲区中
     */
    private static byte[] intsToBytes(int[] ints) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        for (int i = 0; i < ints.length; i++) {
            try {
                dos.writeInt(ints[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }

    /**
     * 把String数组连续写入到缓冲区中
     */
    private static byte[] stringsToBytes(String[] strings) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        for (int i = 0; i < strings.length; i++) {
            try {
                // writeUTF prefixes each string with a 2-byte length, so the 14 empty default
                // names serialise to 28 bytes.
                dos.writeUTF(strings[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }

    /**
     * 私有化构造器
     */
    private RecordSaver() {
        // 关卡存档名
        storeName = GameConfig.getInstance().getStoreName();
    }

    /**
     * 打开RecordStore
     */
    private void openStore() {
        // 若未指定Rms Name 或者 Rms Name <2 抛出异常
        if (storeName == null || storeName.length() < 2) {
            // The name check runs before the open-store check, so a bad store name fails on every
            // call.
            throw new IllegalArgumentException("Rms \u5e93\u540d\u672a\u8bbe\u7f6e \u6216\u8005 \u5e93\u540d\u957f\u5ea6 <2");
        }

        // 打开存档数据库
        try {
            // Returning early when a store is already open makes repeated opens harmless; opening
            // with true creates the store if it is missing, and on an exception store stays null.
            if (store != null) {
                return;
            }

            // 打开或者创建RecordStore
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭RecordStore
     */
    private void closeStore() {
        // 关闭关卡存档
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }

            // Clearing the reference lets the next openStore or getStore reopen the store.
            store = null;
        }
    }

    /**
     * 获取RecordStore
     */
    private RecordStore getStore() {
        // 未指定Rms-Store 则自动进行一次打开数据库
        if (store == null) {
            openStore();
        }

        return store;
    }

    /**
     * 全局成绩
     */
    public final int[] getScores() {
        // The live array is returned, so callers' writes change the in-memory scores, but only
        // unlockLevel writes anything back to the store.
        return scores;
    }

    /**
     * 关卡解锁
     */
    public final int[] getUnlocked() {
        return unlocked;
    }

    /**
     * 解锁 关卡
     */
    public final void unlockLevel(int level) {
        // Indexes at or beyond the 14 slots are ignored; a valid index sets its flag and the whole
        // 56-byte array replaces record 1, after which the store is closed.
        if (level >= unlocked.length) {
            return;
        }

        unlocked[level] = 1;

        // 持久化
        openStore();

        byte[] bytes = intsToBytes(unlocked);

        try {
            store.setRecord(1, bytes, 0, bytes.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            closeStore();
        }
    }

    /**
     * 名字列表
     */
    public final String[] getNames() {
        return names;
    }
}

/*
 * Keeps game progress in a single RMS record as 20 booleans followed by 3 ints. The first
 * getInstance opens the store and either writes the default record or reads the existing one into
 * flags and stats, then closes the store. saveProgress updates the in-memory arrays, reopens the
 * store, rewrites the whole record and closes it again. Outside those two calls the store is
 * closed and the arrays are the live copy.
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

public final class SaveData {
    private static SaveData instance = null;
    private boolean[] flags = new boolean[20];
    private int[] stats = new int[3];
    /**
     * The constructor replaces this initial name with the one from GameConfig.
     */
    private String storeName = "fruitassss";

    private RecordStore store = null;

    public static SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
            instance.openStore();
            try {
                // An empty store gets the defaults written as record 1: 20 one-byte booleans and
                // then 3 four-byte ints, 32 bytes in all.
                if (instance.getStore().getNumRecords() == 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    for (int i = 0; i < instance.flags.length; i++) {
                        dos.writeBoolean(instance.flags[i]);
                    }
                    for (int i = 0; i < instance.stats.length; i++) {
                        dos.writeInt(instance.stats[i]);
                    }
                    byte[] data = baos.toByteArray();
                    instance.getStore().addRecord(data, 0, data.length);
                } else {
                    // The data always lives in record ID 1, the ID the first addRecord to a new
                    // store returns. A read error is swallowed, leaving defaults or partly read
                    // values.
                    byte[] data = instance.getStore().getRecord(1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bais);

                    for (int i = 0; i < instance.flags.length; i++) {
                        instance.flags[i] = dis.readBoolean();
                    }
                    for (int i = 0; i < instance.stats.length; i++) {
                        instance.stats[i] = dis.readInt();
                    }
                }
            } catch (Exception e) {
                // 发生异常时关闭存储
            } finally {
                // The store is closed on every path. Later access reopens it through openStore or
                // getStore.
                instance.closeStore();
            }
        }
        return instance;
    }

    private SaveData() {
        this.storeName = GameConfig.getInstance().getStoreName();
    }

    private void openStore() {
        // The name check throws before any store is opened. In getInstance this happens outside
        // the try, so the exception propagates to the caller.
        if (storeName == null || storeName.length() < 2) {
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
        }

        try {
            // The early return keeps an already open store instead of opening a second handle.
            if (store != null) {
                return;
            }
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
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

    public final boolean[] getFlags() {
        // Flag 0 is forced true in memory on every read. It is persisted only with the next
        // saveProgress.
        if (!this.flags[0]) {
            this.flags[0] = true;
        }
        return this.flags;
    }

    public final void saveProgress(int level, int targetCount, int timeLeft, int score) {
        // Completing a level sets the flag of the next level. The last index, 19, sets its own
        // flag instead. For example, level 4 sets flags[5]. Levels of 20 or more change no flag
        // but still add to the totals.
        if (level < 20) {
            if (level + 1 == 20) {
                if (!this.flags[level]) {
                    this.flags[level] = true;
                }
            } else if (!this.flags[level + 1]) {
                this.flags[level + 1] = true;
            }
        }

        // 更新统计数据
        this.stats[0] += targetCount;
        // The totals accumulate over every completion, including replays of a level.
        this.stats[1] += timeLeft;
        this.stats[2] += score;

        // 保存到RMS
        openStore();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // 保存游戏状态和统计数据
            for (int i = 0; i < this.flags.length; i++) {
                dos.writeBoolean(this.flags[i]);
            }
            for (int i = 0; i < this.stats.length; i++) {
                dos.writeInt(this.stats[i]);
            }

            byte[] data = baos.toByteArray();
            // The whole record is rewritten, added if the store is empty and overwritten at ID 1
            // otherwise.
            if (getStore().getNumRecords() == 0) {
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

    /**
     * Returns the live array: summed targets, summed time left and summed score, in that order.
     */
    public final int[] getStats() {
        return this.stats;
    }
}

/*
 * Reads a device MAC address and whole text files. getMacAddress tries a shell cat of the wlan0
 * address first. If that fails, it falls back to the eth0 address file via readFileToString, which
 * drains a reader in 4096-char chunks.
 */
package com.ralledex.myapplication.utils;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class IoUtils {
    // 获取MAC
    public static String getMacAddress() {
        String macSerial = "";
        String line = "";
        Process process = null;
        LineNumberReader input = null;
        try {
            // Linux系统修改为 cat /sys/class/net/eth0/address，无线网卡改为 cat /sys/class/net/wlan0/address
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);

            // Keeps only the first line read and trims it. If the output is empty, the first
            // readLine returns null and the loop ends with macSerial empty.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            macSerial = "";

        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) process.destroy();
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                // The eth0 value is upper-cased, cut to 17 characters (six hex pairs plus five
                // colons) and returned with its colons, unlike the wlan0 value, which loses them
                // below. If this read or the cut fails, macSerial is still empty and an empty
                // string is returned.
                return readFileToString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        macSerial = macSerial.replace(":", "");
        return macSerial;
    }

    /**
     * @param fileName the file to be opened for reading characters from
     * @return for read the content of file
     * @throws Exception
     */
    public static String readFileToString(String fileName) throws Exception {
        FileReader fileReader = new FileReader(fileName);
        try {
            return readReaderToString(fileReader);
        } finally {
            fileReader.close();
        }
    }


    public static String readReaderToString(Reader reader)
            throws Exception {
        char[] buffer = new char[4096];
        StringBuilder builder = new StringBuilder();
        int i = reader.read(buffer);

        for (; ; ) {
            if (i < 0)
                return builder.toString();
            builder.append(buffer, 0, i);
            i = reader.read(buffer);
        }

    }

}

/*
 * Reads comma-separated UTF-8 text from a stream with opencsv and returns every row as a string
 * array, logging the row count and the first cell of the first and last rows. readRows drops the
 * first row as a header, while readRowsQuiet keeps it. Either method returns null after an
 * IOException and closes its readers in finally, which also closes the caller's stream.
 */
package com.common.utils.helpers;

import com.logging.core.Logger;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * CSV文件操作工具类。
 * <p>
 * 读取CSV文件。
 */
public class CsvReader {

    /**
     * These hold the readers of the call in progress so finally can close them; two calls running
     * at once on one instance would share them.
     */
    private InputStreamReader inputStreamReader = null;
    private BufferedReader bufferedReader = null;

    public CsvReader() {
    }

    public List<String[]> readRows(InputStream inputStream) {
        List<String[]> rows = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            CSVReader reader = new CSVReader(bufferedReader, ',');
            // readNext consumes the header so readAll below returns only data rows; an empty
            // stream logs a header length of 0.
            String[] head = reader.readNext();
            Logger.log("-头的数据-" + (head == null ? 0 : head.length));
            rows = reader.readAll();
            if (!rows.isEmpty()) {
                Logger.log("-总数个数->" + rows.size() + "\n-第1条数据的第一个数-" + rows.get(0)[0] + "\n-最后一条的第一个数据-" + rows.get(rows.size() - 1)[0]);
            }
        } catch (IOException e) {
            Logger.error(e);
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /**
     * Same as readRows except that nothing is skipped, so a header line comes back as row 0.
     */
    public List<String[]> readRowsQuiet(InputStream inputStream) {
        List<String[]> rows = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            CSVReader reader = new CSVReader(bufferedReader, ',');
            rows = reader.readAll();
            if (!rows.isEmpty()) {
                Logger.log("-总数个数->" + rows.size() + "\n-第1条数据的第一个数-" + rows.get(0)[0] + "\n-最后一条的第一个数据-" + rows.get(rows.size() - 1)[0]);
            }
        } catch (IOException e) {
            Logger.error(e);
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }
}

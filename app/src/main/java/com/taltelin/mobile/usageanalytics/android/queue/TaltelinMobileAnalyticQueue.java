package com.taltelin.mobile.usageanalytics.android.queue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-in first-out queue of analytics events (one JSON document each) kept in a file, so that
 * events that could not be sent yet survive the app's process.
 */
public class TaltelinMobileAnalyticQueue {

    private final File file;

    private final List<String> items = new ArrayList<>();

    TaltelinMobileAnalyticQueue(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        items.add(line);
                    }
                }
            }
        }
    }

    public synchronized void add(String json) throws IOException {
        items.add(json.replace('\n', ' '));
        save();
    }

    /**
     * @return up to count items from the head, which stay in the queue
     */
    public synchronized List<String> peek(int count) {
        return new ArrayList<>(items.subList(0, Math.min(count, items.size())));
    }

    /**
     * Removes up to count items from the head.
     */
    public synchronized void remove(int count) throws IOException {
        items.subList(0, Math.min(count, items.size())).clear();
        save();
    }

    public synchronized int size() {
        return items.size();
    }

    private void save() throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            for (String item : items) {
                writer.write(item);
                writer.write('\n');
            }
        }
    }
}

package com.belnevio;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the processor's highest clock rate from the kernel.
 */
final class CpuInfo {
    private static final String MAX_FREQUENCY = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private CpuInfo() {
    }

    /**
     * @return the highest clock rate of the first core in MHz
     * @throws IOException when the kernel does not tell it
     */
    static double getCpuFrequency() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQUENCY))) {
            return Long.parseLong(reader.readLine().trim()) / 1000.0d;
        }
    }
}

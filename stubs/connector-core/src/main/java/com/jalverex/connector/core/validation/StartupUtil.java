/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.validation;

/**
 * Startup helpers of the program's main method.
 */
public final class StartupUtil {
    private static volatile Class<?> bannerClass;

    private StartupUtil() {
    }

    /**
     * Makes the next Spring Boot start print a banner naming this class and its version.
     */
    public static void setBanner(final Class<?> mainClass) {
        bannerClass = mainClass;
    }

    /**
     * The class given to {@link #setBanner}, or null.
     */
    public static Class<?> getBannerClass() {
        return bannerClass;
    }
}

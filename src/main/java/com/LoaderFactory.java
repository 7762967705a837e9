package com;

/**
 * Builds a Loader for each request it is handed.
 */
public interface LoaderFactory {

    /**
     * A request passed to the factory.
     */
    interface Request2 {
    }

    /**
     * Creates a {@link Loader} for the specified {@link Request2}.
     */
    Loader createLoader(Request2 request);
}

package com;

/**
 * Builds a Loader for each request it is handed.
 */
public interface LoaderFactory {

    /**
     * A request passed to the factory.
     */
    interface Request {
    }

    /**
     * Creates a {@link Loader} for the specified {@link Request}.
     */
    Loader createLoader(Request request);
}

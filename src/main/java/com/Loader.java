package com;

/**
 * What a LoaderFactory builds for a request.
 */
public interface Loader {
}

package com.learninggenie.publicmodel.base;

/**
 * Answer of a request whose server reply carries no body. NullConverterFactory hands an empty
 * reply on as null, so observers of this type only learn that the request succeeded.
 */
public class NoBodyEntity {
}

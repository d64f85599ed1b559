package com.mitavio.testsuite.common;

/** A network's test id: a placement that always serves test ads. */
public class AdUnitItem extends ItemWrapper {
}

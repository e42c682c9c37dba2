/*
 * Checks that ServiceEnum.getServiceEnumWithString finds a constant by its exact name and returns
 * null in every other case.
 */
package com.zalmevel.datasource.utils.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ServiceEnumTest {

    @Test
    void findsServiceByName() {
        ServiceEnum odoc = ServiceEnum.getServiceEnumWithString("odoc");
        assertSame(ServiceEnum.odoc, odoc);
        // A constant's service name differs from its key: odoc maps to weaver-odoc-service.
        assertEquals("weaver-odoc-service", odoc.getServiceName());
        assertSame(ServiceEnum.ebuildercard, ServiceEnum.getServiceEnumWithString("ebuildercard"));
    }

    @Test
    void unknownEmptyOrMiscasedNamesFindNothing() {
        assertNull(ServiceEnum.getServiceEnumWithString("mail"));
        // Matching is case-sensitive, so "ODOC" finds nothing; empty and null names also return
        // null rather than throwing.
        assertNull(ServiceEnum.getServiceEnumWithString("ODOC"));
        assertNull(ServiceEnum.getServiceEnumWithString(""));
        assertNull(ServiceEnum.getServiceEnumWithString(null));
    }
}

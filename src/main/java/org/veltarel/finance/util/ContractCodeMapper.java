/*
 * Translates a short code to a fixed replacement: mapCode("41") gives "27101", while a code not in
 * the table, such as "50", comes back unchanged.
 */
package org.veltarel.finance.util;

import java.util.HashMap;

public class ContractCodeMapper {

    private static HashMap<String, String> codeMap;

    static {
        codeMap = new HashMap<>();
        codeMap.put("35", "27100");
        codeMap.put("41", "27101");
        codeMap.put("43", "27102");
        codeMap.put("44", "27103");
        codeMap.put("48", "27104");
        codeMap.put("49", "27105");
    }

    public static String mapCode(String code) {
        return (codeMap.get(code) != null ? codeMap.get(code) : code);
    }

}

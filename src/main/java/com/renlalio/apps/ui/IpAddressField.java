/*
 * Limits typed text to the shape of a dotted IPv4 or colon-separated IPv6 address. It checks the
 * character set, the number of separators and the size of each group, so partial input such as
 * "192.168." still passes.
 */
package com.renlalio.apps.ui;

import java.util.StringTokenizer;

/**
 * A minimal form of validation for IPv4 / IPv6 addresses is provided
 * by this document type.
 */
public class IpAddressField extends LimitedDocument {

    /**
     * Fixed at construction. IPv4 allows 15 characters (4 groups of 3 digits plus 3 dots). IPv6
     * allows 39 characters (8 groups of 4 hex digits plus 7 colons).
     */
    private boolean ipv6 = false;

    // An address is not a tag name: the dots and colons that tag names reserve must pass.
    { setValidateContent(false); }

    public IpAddressField() { setMaxLength(15); }
    
    public IpAddressField(boolean ipv6) { 
        this.ipv6 = ipv6;
        if(ipv6){
            setMaxLength(39);
        }else{
            setMaxLength(15);
        }
    }
    
    @Override
    protected boolean accepts(String str) {
        
        if(!super.accepts(str)){
            return false;
        }

        char[] chars = str.toCharArray();

        // Every character must be a digit (hex digit for IPv6) or the separator, and the text may
        // not start with a separator.
        for(int i=0;i<chars.length;i++){
            if(ipv6){
                if((chars[i] != ':' &&
                    !(""+chars[i]).matches("^[0-9a-fA-F]+$")) ||
                        (chars[i] == ':' && i == 0)){
                    return false;
                }
            }else{
                if((chars[i] != '.' &&
                   !Character.isDigit(chars[i])) ||
                        (chars[i] == '.' && i == 0)){
                    return false;
                }
            }

        }

        String delim = ipv6 ? ":" : ".";

        // Separators come back as tokens, so counting them caps the number of groups: a 4th dot or
        // an 8th colon is rejected.
        StringTokenizer tok = new StringTokenizer(str, delim, true);
        int ipComponent = 0;

        while(tok.hasMoreTokens()){
            String v = tok.nextToken();
            int len = v.length();
            if(ipv6){
                if(v.equals(delim)){
                    if(++ipComponent > 7){
                        return false;
                    }
                }else if(len > 4){
                    return false;
                }else if ((len > 0 ? Long.parseLong(v, 16) : 0) > 0xFFFF){
                    return false;
                }

            }else{
                if(v.equals(delim)){
                    if(++ipComponent > 3){
                        return false;
                    }
                }else if(len > 3){
                    return false;
                }else if((len > 0 ? Integer.parseInt(v) : 0) > 255){
                    return false;
                }
            }
        }

        return true;
    }
}

/*
 * Packs a device address into a long: the class goes in bits 56 and up, the group in bits 32 to
 * 55, the base or first index in bits 16 to 31, and the slot or index in bits 0 to 15. lookupLong
 * parses a tag name into that layout, sumIndices builds it from integers, and the two format
 * methods turn it back into a label of the form tag-group followed by bracketed indexes.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * Conversion routines for device addresses encoded as long values.
 */
public class DeviceAddressFormat extends BitFields {

   @Override
   public long lookupLong( int argClass, final String tagName ) {
      // A null or empty name, or one with fewer than two tokens, gives 0.
      long devAddr = 0L;

      if (tagName != null && tagName.length() > 0) {
         // Spaces, '-', '(', ',' and ')' all split tokens, so "X-3(2),(5)" gives the four tokens
         // X, 3, 2 and 5.
         final String delimiters = " -(,)";
         StringTokenizer tokens = new StringTokenizer( tagName, delimiters );
         final int tokenCount = tokens.countTokens();

         if (tokenCount >= 2) {
            tokens.nextToken(); // first is the prefix

            // The second token is passed to parseField with the group mask and shift 32; argClass
            // is shifted into the top byte without a mask.
            devAddr = ((long)argClass << 56) | BitFieldUtils.parseField( tokens.nextToken(), 0xffffff00000000L, 32 );

            // With four tokens the third fills bits 16 to 31 and the fourth bits 0 to 15; with
            // three, the third fills bits 0 to 15.
            if (tokenCount >= 4) { // form is (prefix-group-base(index1)(index2)
               devAddr |= BitFieldUtils.parseField( tokens.nextToken(), 0xffff0000L, 16 );
               devAddr |= BitFieldUtils.parseField( tokens.nextToken(), 0xffffL, 0 );

            } else if (tokenCount >= 3) { // form is (prefix-group-base(index)
               devAddr |= BitFieldUtils.parseField( tokens.nextToken(), 0xffffL, 0 );
            }
         }
      }

      return devAddr;
   }


   @Override
   public long sumIndices( int argClass, final int... indices ) {
      // At least one index is required. The masks bind tighter than |, so each shifted index is
      // masked first; argClass 1 with {3, 2, 5} gives (1<<56)|(3<<32)|(2<<16)|5.
      long devAddr = ((long)argClass << 56) | ((long)indices[0] << 32) & 0xffffff00000000L;

      // With two indices the second goes into bits 0 to 15, matching the three-token form of
      // lookupLong.
      if (indices.length > 2) {
         devAddr = devAddr | ((long)indices[1] << 16) & 0xffff0000L;
         devAddr = devAddr | ((long)indices[2] << 0) & 0xffffL;

      } else if (indices.length > 1) { // port# then this element
         devAddr = devAddr | ((long)indices[1] << 0) & 0xffffL;
      }

      return devAddr;
   }


   @Override
   public String formatLabelLong( final String tag, final Long deviceAddr ) {
      final StringBuffer buffer = new StringBuffer( tag ).append( "-" );

      // The class bits above 55 are not read, so the label never shows argClass.
      int group = (int)((deviceAddr & 0xffffff00000000L) >> 32);
      int slot = (int)((deviceAddr & 0xffffL) >> 0);
      int base = (int)((deviceAddr & 0xffff0000L) >> 16);

      buffer.append( BitFieldUtils.formatNumber( group, 6 ) );

      // A nonzero base is always printed together with the slot, as "(base),(slot)", even when the
      // slot is 0.
      if (base > 0) { // (prefix-group-base(index1)(index2)
         buffer.append( "(" );
         buffer.append( BitFieldUtils.formatNumber( base, 0 ) );
         buffer.append( ")" );

         buffer.append( "," );

         buffer.append( "(" );
         buffer.append( BitFieldUtils.formatNumber( slot, 0 ) );
         buffer.append( ")" );

      } else if (slot > 0) { // (prefix-group-base(index)
         // With base 0, a nonzero slot is printed alone in brackets.
         buffer.append( "(" );
         buffer.append( BitFieldUtils.formatNumber( slot, 0 ) );
         buffer.append( ")" );
      }

      return buffer.toString();
   }


   @Override
   public String formatLabelInts( String tag, int... args ) {
      // Only the first argument goes through formatNumber; the others are appended as plain
      // decimal.
      String code = BitFieldUtils.formatNumber( args[0], 6 );

      if (args.length > 1) {
         code = code + "(" + args[1] + ")";
      }

      // A third argument is appended even when the second is 0, unlike formatLabelLong.
      if (args.length > 2) {
         code = code + ",(" + args[2] + ")";
      }

      return tag + "-" + code;
   }


   @Override
   public int getNumber( String tagName ) {
      // Passes the tag name to the inherited parseSuffix.
      return parseSuffix( tagName );
   }

}

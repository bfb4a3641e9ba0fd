/*
 * A Media3 extractor for PNG images that forwards init, sniff, read and seek to a
 * SingleSampleExtractor. The delegate checks for the first two bytes of the PNG signature and
 * emits the file as one image/png sample.
 */
package image.png;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;
import java.util.List;

public final class PngExtractor implements Extractor {
   // 35152 = 0x8950, the first two bytes of the PNG signature
   private final SingleSampleExtractor imageExtractor = new SingleSampleExtractor(35152, 2, "image/png");

   @Override
   public void release() {
   }

   /**
    * Sniff failure details and the underlying implementation come from Extractor's defaults, not
    * from the delegate.
    */
   @Override
   public List getSniffFailureDetails() {
      return Extractor.super.getSniffFailureDetails();
   }

   @Override
   public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
      // Must follow init, since the delegate writes to the output it was given there.
      return this.imageExtractor.read(input, positionHolder);
   }

   @Override
   public void init(ExtractorOutput output) {
      this.imageExtractor.init(output);
   }

   @Override
   public boolean sniff(ExtractorInput input) throws IOException {
      // Accepts input only when it starts with those two signature bytes; the rest of the
      // signature is not checked here.
      return this.imageExtractor.sniff(input);
   }

   @Override
   public void seek(long sourcePosition, long sourceTimestampUs) {
      this.imageExtractor.seek(sourcePosition, sourceTimestampUs);
   }

   @Override
   public Extractor getUnderlyingImplementation() {
      return Extractor.super.getUnderlyingImplementation();
   }
}

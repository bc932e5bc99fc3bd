/*
 * Turns a histogram entry into the bytes kept in the project's histogram maps and back. The
 * layout is: "HST1", a bit-data flag, mode, buffer mode, sample rate, the trigger tag name (empty
 * for none), then each series with its key, its "index:rgb" description and its points. Bit data
 * stores each value as one byte, word data as a double. The trigger tag is looked up again in the
 * current project's tag dictionary when decoding.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagUtil;

public final class HistogramCodec {

	private static final int MAGIC = 0x48535431; // "HST1"

	private HistogramCodec() {
	}

	/**
	 * @param entry   the configuration and its data
	 * @param bitData true for a bit histogram, whose channel i values are 2i or 2i + 1
	 */
	public static byte[] encode(HistogramEntry entry, boolean bitData) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeInt(MAGIC);
			out.writeBoolean(bitData);
			out.writeInt(entry.getMode());
			out.writeInt(entry.getBufferMode());
			out.writeInt(entry.getSampleRate());
			AdcDataOperand operand = entry.getOperand();
			String trigger = operand == null ? null : operand.getTagName();
			out.writeUTF(trigger == null ? "" : trigger);
			XYSeriesCollection collection = entry.getSeriesCollection();
			out.writeInt(collection.getSeriesCount());
			for (XYSeries series : (List<XYSeries>) collection.getSeries()) {
				out.writeUTF(String.valueOf(series.getKey()));
				out.writeUTF(series.getDescription() == null ? "" : series.getDescription());
				out.writeInt(series.getItemCount());
				for (XYDataItem item : (List<XYDataItem>) series.getItems()) {
					out.writeDouble(item.getXValue());
					if (bitData) {
						out.writeByte((int) item.getYValue());
					} else {
						out.writeDouble(item.getYValue());
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** Rebuilds an entry written by encode; null for bytes in another format. */
	public static HistogramEntry decode(byte[] data) {
		if (data == null) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
			if (in.readInt() != MAGIC) {
				return null;
			}
			boolean bitData = in.readBoolean();
			int mode = in.readInt();
			int bufferMode = in.readInt();
			int sampleRate = in.readInt();
			String trigger = in.readUTF();
			XYSeriesCollection collection = new XYSeriesCollection();
			int seriesCount = in.readInt();
			for (int s = 0; s < seriesCount; s++) {
				XYSeries series = new XYSeries(in.readUTF(), true, true);
				series.setDescription(in.readUTF());
				int items = in.readInt();
				for (int i = 0; i < items; i++) {
					double x = in.readDouble();
					double y = bitData ? in.readByte() : in.readDouble();
					series.add(x, y, false);
				}
				collection.addSeries(series);
			}
			HistogramEntry entry = new HistogramEntry(collection);
			entry.setMode(mode);
			entry.setBufferMode(bufferMode);
			entry.setSampleRate(sampleRate);
			if (!trigger.isEmpty()) {
				entry.setOperand(TagUtil.parseOperand(trigger, ProjectContext.tagDictionary(),
						new DataTypeMap(DataType.BOOLEAN_IN), false));
			}
			return entry;
		} catch (IOException e) {
			return null;
		}
	}
}

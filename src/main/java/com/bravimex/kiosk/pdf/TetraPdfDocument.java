package com.bravimex.kiosk.pdf;

/**
 * A document of the TetraPdfLibrary renderer, for one file path.
 */
public class TetraPdfDocument extends PdfDocument
{
	public TetraPdfDocument(TetraPdfLibrary library, String path)
	{
		super(library, path);
	}
}

package com.bravimex.kiosk.pdf;

/**
 * A document opened by a PdfLibrary, shared by reference count: the last Release() takes it out
 * of its library.
 */
public abstract class PdfDocument
{
	protected final PdfLibrary _library;
	protected final String _path;
	int _refCount = 0;

	protected PdfDocument(PdfLibrary library, String path)
	{
		_library = library;
		_path = path;
	}

	public void AddRef()
	{
		synchronized (_library)
		{
			_refCount++;
		}
	}

	public void Release()
	{
		synchronized (_library)
		{
			// Already released, one time too many or by the library's releaseResources.
			if (_refCount == 0)
				return;
			if (--_refCount == 0 && _library._pdfDocMap.get(_path) == this)
				_library._pdfDocMap.remove(_path);
		}
	}
}

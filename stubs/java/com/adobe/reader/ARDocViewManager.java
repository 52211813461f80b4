package com.adobe.reader;

/**
 * Stand-in for the outside PDF renderer's per-document view manager. Only named as the argument
 * of ARViewer.trimCache (null there means every document).
 */
public class ARDocViewManager
{
}

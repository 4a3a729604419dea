import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font drawn from one horizontal strip image; each glyph is a vertical slice of it, as tall
 * as the whole image.
 */
public class DrawFont 
{
	//ассоциативный массив с данными о символах шрифта
	//ключ - char ,значение - массив Integer; 
	//первый эл-т - глобальная кордината начала символа в мин образе шрифта; второй эллемент - длина символа
	private Hashtable fontsHashTable = new Hashtable();
	private  Image img;
    //для кэширование 
	private  int [] charsWidth;
	private  int []  globalCordsChars;
	//константы для индексации в массиве данных символа
	private final byte INDEX_GLOBAL_CORDS = 0;
	private final byte INDEX_CHARS_WIDTH = 1;
	//текущие кординаты по X и по Y
	private int startX = 0,startY = 0;
	//константы для параметра color констуктора DrawFont( , , )
	public static final  byte BROWN = 1;
	public static final  byte WHITE = 0;
	//последовательность, в которой расположены символы шрифта 
	public static final String fontCharsStr = "acdegimorstuw:,.!"
										+ " 0123456789AGSàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞß()\"-*#<?/";
	private char [] fontChars;
	private final byte CHARS_SPACING = 1;
	private String fontFilePath;
	//данные последнего выведенного символа
	Integer[] para;
	///////////////////////////////

///////////////////////////////
// Public constructor definition
///////////////////////////////

	public DrawFont(String nameFileFont, int []charsWidth, byte color)
	{
		int i;
		System.out.println("LENGTH >>> " + fontCharsStr.length());
		fontChars = fontCharsStr.toCharArray();   
		fontFilePath = nameFileFont;
		loadImageDat( nameFileFont, color);
		this.charsWidth = new int[charsWidth.length];
		globalCordsChars = new int[charsWidth.length];
	
		//инициализация массива с глобальными кординатам начала каждого символа в мин изобр
        for(i = 0; i < charsWidth.length;i++)
		{
		   this.charsWidth[i] = charsWidth[i];
		   if(i!=0)
		   {	  
		   	   // globalCordsChars(curent char) = (globalCordsChars(prev char) + charsWidth(prev char));
		   	   globalCordsChars[i] = globalCordsChars[i-1] + this.charsWidth[i-1];
		   }
		}
	
	//заполнение ассоциативного массива	
	for(i=0; i < charsWidth.length; i++)
		 {
		  // Glyph i belongs to fontCharsStr.charAt(i), so charsWidth must list widths in that
		  // order and be no longer than fontCharsStr.
		  fontsHashTable.put(String.valueOf(fontChars[i]),
		  new Integer[] {new Integer(globalCordsChars[i]), new Integer(this.charsWidth[i])} ); 
		 }
	
	
	}

	public int getHeight()
	{
	 return img.getHeight();
	}
	
	public void paint(Graphics g, String str, int x,int y, int anchor)
	{
		if(str == null)
		 return;
		
		char [] masChar = str.toCharArray();
		startX = x; 
		startY = y;
    	//учет параметра anchor
        switch(anchor)
        {case  (Graphics.TOP | Graphics.HCENTER):
        	startX -= (getStringWidth(str) >> 1);
         	break;
        case Graphics.TOP | Graphics.RIGHT:
        	// по x
        	startX -= getStringWidth(str);
        	break;
        case Graphics.BOTTOM | Graphics.HCENTER	: 
          //по x
        	startX -= (getStringWidth(str) >> 1);
        //по  y
        	startY -= getStrHeight();
        	break;
        case Graphics.BOTTOM | Graphics.LEFT:
        case Graphics.BASELINE | Graphics.LEFT:
        //по y
        	startY -= getStrHeight();
        	break;
        case Graphics.BOTTOM | Graphics.RIGHT:
        case Graphics.BASELINE | Graphics.RIGHT:
        	//по x     
        	startX -= getStringWidth(str);
        //по y	
        	startY -= getStrHeight();
        	break;
        }
        //вывод на экран
		for(int i = 0;i < masChar.length;i++)
		  {
			// Characters missing from the font are skipped and take no horizontal space.
			if(fontsHashTable.containsKey(String.valueOf(masChar[i])))
			{
			  drawChar(g, masChar[i],startX,startY, Graphics.TOP | Graphics.LEFT);
			  Integer[] para =(Integer[])fontsHashTable.get(String.valueOf(masChar[i]));
			  //стартовая х-кордиана для следующей буквы
			  startX += para[INDEX_CHARS_WIDTH].intValue() + CHARS_SPACING;
			}
		   }
		}
	

	public void drawChar(final Graphics g, final char c,final int x,final int y, final int anchor)
	 {  
	 // The character must be in the font table; otherwise para is null and the next line throws.
	 para =(Integer[])fontsHashTable.get(String.valueOf(c));
     renderSubImage(g,img,para[INDEX_GLOBAL_CORDS] ,0,para[INDEX_CHARS_WIDTH],img.getHeight(),x,y, anchor);
	 }
	
	public static void renderSubImage(Graphics g, Image image,
            int srcX, int srcY,
            int width, int height,
            int x, int y, int anchor)
		 {
		 if(image == null)
		 {
		 return;
		 }
		 
		 x += getAnchorX(width, anchor);
		 y += getAnchorY(height, anchor);
		 int clipX = g.getClipX();
		 int clipY = g.getClipY();
		 int clipWidth = g.getClipWidth();
		 int clipHeight = g.getClipHeight();
		 
		 g.clipRect(x,y,width,height);
		 if (g.getClipWidth () > 0 && g.getClipHeight () > 0)
		 {
		 // Shifting the whole strip left by srcX puts the wanted slice at x while clipRect hides
		 // the rest.
		 g.drawImage(image, x - srcX, y - srcY, 0);
		 }
		 // The caller's clip is restored.
		 g.setClip(clipX, clipY, clipWidth, clipHeight);
		 }

/**
 * returns the x coordinate of the sub image based on the image's width and
 * it's anchors HCENTER and RIGHT info.
 **/
		 private static int getAnchorX(int subImgWidth, int anchor)
		 {
		 // HCENTER is tested before RIGHT, so it wins when both bits are set.
		 if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
		 {
		 // divide by 2 = shift right once
		 return -(subImgWidth >>> 1);
		 }
		 else
		 if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
		 return -subImgWidth;
		 // if we're not using a hcenter or right value for the anchor param,
		 // the x coordinate should be translated using left if we're printing
		 // sub images
		 return 0;
		 }
/**
 * returns the y coordinate of the sub image based on the image's height and
 * it's anchors VCENTER and BOTTOM info.
 **/
		 private static int getAnchorY(int subImgHeight, int anchor)
		 {
		 if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
		 {
		 // divide by 2 = shift right once
		 return -(subImgHeight >>> 1);
		 }
		 else
		 if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
		 return -subImgHeight;
		 // if we're not using a vcenter or bottom value for the anchor param,
		 // the y coordinate should be translated using top if we're printing
		 // sub images
		 return 0;
		 }
	private void loadImageDat(String nameFile, byte color)
		 {
	
		 try 
		 {
		    // If loading fails, img keeps its previous value, which is null on the first load.
		    img = Image.createImage(nameFile);
		 }
		 catch (Exception e) 
		 {
		 e.printStackTrace();
		 System.out.println("image creation error");
		 }
		 System.gc();
	}
	public void setColor(byte color)
	{
	loadImageDat(fontFilePath, color);
		
	}

	public int getStringWidth(String str)
	{
	    if (str == null)
	     return 0;
	     
			int longStr = 0;
			char [] masChar = str.toCharArray();
		for(int  i = 0;i < str.length();i++)
		{
			if(fontsHashTable.containsKey(String.valueOf(masChar[i])))
			{
			    Integer[] para =(Integer[])fontsHashTable.get(String.valueOf(masChar[i]));
				// Adds CHARS_SPACING per glyph, trailing gap included; widths 3 and 5 give 10.
				longStr += para[INDEX_CHARS_WIDTH].intValue() + CHARS_SPACING;	
			}
		}
		return longStr;
	}
	public int getStrHeight()
	{
	return img.getHeight();
	}
}

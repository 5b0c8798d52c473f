/*
 * Keeps tile views on a grid of rows by columns squares, and places, shifts and shuffles them in
 * response to screen coordinates. A row-major matrix of child views mirrors the layout's children:
 * the hierarchy listener fills or clears a cell whenever a child is added or removed, and forwards
 * the same change to the Board when one has been set. Every dropTile path that places a tile ends
 * in the row-and-column version, which attaches the view with LayoutParams carrying its square.
 * onLayout then positions each child from those params, with each tile reaching into the row below
 * it.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.SoundPlayer_;
import com.drabenex.apalabrados.model.Board;
import com.drabenex.apalabrados.model.Tile;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BoardTilesLayout extends BoardLayout implements ViewGroup.OnHierarchyChangeListener {

	/**
	 * Indexed [row][column]; a null entry is a free square. It is written both by dropTile and by
	 * the hierarchy callbacks.
	 */
	private View[][] matrix;
	/**
	 * Optional; while null, added tiles get board position -1 and removals are not forwarded.
	 * hasMovingTiles dereferences it, so it must be set before that call.
	 */
	private Board board = null;
	private SoundPlayer mSoundPlayer;
	/**
	 * True from the start of shuffleTiles until the first tile animation ends; while true, another
	 * shuffle request is ignored.
	 */
	boolean shuffling;
	
	public BoardTilesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// rows and columns come from BoardLayout and must already be set when its constructor
		// returns.
		matrix = (View[][])Array.newInstance(View.class, rows,columns);
		for(int y=0; y < rows; y++){
			for(int x=0; x < columns; x++){
				matrix[y][x] = null;
			}
		}
		
		// The layout listens to its own children so every addView and removeView keeps matrix and
		// board in step.
		setOnHierarchyChangeListener(this);
		mSoundPlayer = SoundPlayer_.getInstance_(context);
	}

	/**
	 * Shifts the tile at linear position pos by dir squares, after first recursively shifting
	 * whatever sits in its target, so a run of adjacent tiles moves together. Returns true when
	 * the chain ends at an empty square and false when it runs off either end of the board.
	 * Example with 15 columns: tiles at 3 and 4, square 5 empty; moveTile(3, 1) recurses to 5,
	 * which is empty, then moves 4 to 5 and 3 to 4, playing one slide sound per tile. Positions
	 * are linear, so a shift past a row's end continues on the next row.
	 */
	private boolean moveTile(int pos, int dir){
		boolean moved = true;
		
		if(pos >= 0 && pos < rows*columns){
			
			View tile = getChildAt(pos / columns, pos % columns);
			if(tile == null) return moved;
			 
			if(moveTile(pos+dir, dir)){	
				int y = (pos+dir) / columns;
				int x = (pos+dir) % columns;
				
				// Removing first lets the listener clear the old cell before dropTile fills the
				// new one.
				removeView(tile);
				dropTile(tile,y,x);
				mSoundPlayer.playTileSlide();
				return moved;
			} 	
		}
		// Failure only starts at an out-of-range end and propagates back unchanged, so no tile in
		// the run is moved.
		return false;		
	}
	
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's params carry row and column; other params are converted through
		// generateLayoutParams(ViewGroup.LayoutParams), which keeps only the size, so such views
		// land at row 0, column 0.
		return p instanceof LayoutParams;
	}
	
	
	/**
	 * Drop a tile occupying the first free square
	 * @param view
	 */
	public void dropTile(View view){
		// Row-major scan; setting x and y past their bounds ends both loops after the first free
		// square. On a full board the view is not added.
		for(int y=0; y < rows; y++){
			for(int x=0; x < columns; x++){
				if(matrix[y][x] ==null){
					dropTile(view, y, x);	
					x = columns;
					y = rows;
				}
			}
		}
	}
	

	/**
	 * Drop a tile in the square under the given screen coordinates. If that
	 * square is not free, the nearest free square is searched in a spiral manner.
	 * 
	 * @param x : screen x coordinate where the tile is dropped
	 * @param y : screen y coordinate where the tile is dropped
	 * @return boolean : true if the coordinates are inside the board	 
	 */
	public boolean dropTile(View view, float x, float y){
		
		// 1st screen coordinates to board position
		int[] winLocation = new int[2];
        // Converts window coordinates to fractional cell coordinates. Example: cell width 30 and x
        // 95 px right of the layout's left edge give fx 3.17, column 3, in the left third of that
        // cell.
        getLocationInWindow(winLocation);
        
		float cs = getHeight() / rows;
		float Cs = getWidth() / columns;
		
		float fx = (x - winLocation[0]) / Cs;
		float fy = (y - winLocation[1]) / cs;
			
		boolean dropped = false;
		
		// A point outside the board drops nothing and the method returns false.
		if(fx >= 0 && fx < columns && fy >= 0 && fy < rows){
		
			// Steps of the spiral search
			int[] dy = { 1,  0, -1, 0};
			// One step per side of a ring; each side of ring factor is 2*factor cells long, so a
			// ring has 8*factor cells.
			int[] dx = { 0, -1,  0, 1};
			
			int direction;
			int cell;
			// The third of the cell the point fell in, per axis, gives dirY and dirX of -1, 0 or
			// 1; together they pick direction, the offset at which the walk around each ring
			// starts.
			int factor;
		
			// if the square is not free then spiral search ...
			if(matrix[(int) fy][(int) fx] != null ) {
				
				// > 0.5 go down, < 0.5 top
				int dirY = (fy - Math.floor(fy) < (double) 1/3) ? -1 : (fy - Math.floor(fy) < (double) 2/3) ? 0 : 1; 
				// > 0.5 go right, < 0.5 left
				int dirX = (fx - Math.floor(fx) < (double) 1/3) ? -1 : (fx - Math.floor(fx) < (double) 2/3) ? 0 : 1;
				
				// Set the square last visited in the spiral search
				direction = (dirY == 1) ? (dirX+1) : 
							(dirY == 0) ?	(dirX == 1 ? 3 : 7) : 
										(-dirX+5);
			
				// spiral square by square until a free square is find 
				for(factor = 1; (factor < rows) && (fx <  0 || fx >= columns || fy < 0 || fy >= rows || matrix[(int) Math.floor(fy)][(int) Math.floor(fx)] != null ); factor++){
					
					// Each outer pass widens the ring by one square, for at most rows-1 rings, and
					// stops as soon as the current cell is inside the board and free; before
					// walking a ring the point is shifted by the sector offsets.
					fy += dirX;
					fx += dirY;
			
					// Walk around the ring at this distance until a free square is found
					for(cell = 0; cell < 8*factor && (fx <  0 || fx >= columns || fy < 0 || fy >= rows || matrix[(int) Math.floor(fy)][(int) Math.floor(fx)] != null  ); cell++ ){
		
						// Set new position
						fy += dy[((direction*factor)+cell) % (8*factor) / (2*factor)];
						// ((direction*factor)+cell) % (8*factor) / (2*factor) picks the ring side.
						// Example: factor 1, direction 3, cell 0 give 3 % 8 / 2 = 1, so dy 0 and
						// dx -1, one column left.
						fx += dx[((direction*factor)+cell) % (8*factor) / (2*factor)];
					}
				}
			} 
			
			// Put view in the square closer the x,y screen coordinate
			dropped = dropTile(view, (int) fy , (int) fx);	
			
		}
			
		return dropped;
		
	}
	
	
	/**
	 * 
	 * @param y : row where the tile is dropped
	 * @param x : column where the tile is dropped
	 * @return boolean : true if tile could be dropped
	 */
	public boolean dropTile(View view, int y, int x){
		
		// The layout params below carry the square to the hierarchy listener and to onLayout; the
		// method always returns true.
		matrix[y][x] = view;
	
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.row = y;
		layoutParams.column = x;
		addView(view, layoutParams);	
		return true;
	}

	public void freeSquare(float x, float y) {
		int winLocation[] = new int[2];
		getLocationInWindow(winLocation);
		
		// Cell sizes use integer division; for example height 600 with 15 rows gives 40 px rows.
		int row = (int) Math.floor(y - winLocation[1]) / (getHeight() / rows);
		int column = (int) Math.floor(x - winLocation[0]) / (getWidth() / columns);
		int pos = row * columns + column;	
		if(pos >= 0 && pos < rows*columns){
			if(matrix[row][column] != null){
				
				int d = 1;
				
				// check where square is pointing on
				float fillPosx = x - (column * (getWidth() / columns));
				// d stays +1 (rightward) unless x minus column*cellWidth is at most half a cell
				// width.
				if(!(fillPosx > getWidth()/columns/2)){
					d = -1;
				}
				
				// move tiles to right or left
				if(!moveTile(pos, d)){
					// If the first side runs off the board the run is pushed the other way; if
					// both fail the square stays taken.
					moveTile(pos, -d);				// try the opposite direction
				}	
			}
		}
	}
	
	
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RelativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copying only width and height leaves row and column at 0.
        return new LayoutParams(p.width, p.height);
    }
	
    
	/**
	 * The first argument indexes rows and the second columns; an out-of-range pair yields null
	 * instead of an exception. This overload differs from ViewGroup.getChildAt(int), which
	 * shuffleTiles uses.
	 */
	public View getChildAt(int x, int y){
		View v = null;
		
		try{
			v = matrix[x][y];
		}catch(Exception e){
			
		}
		return v;
		
	}

	
	/**
	 * Returns linear indexes (row*columns+column) of the first free squares in row-major order. If
	 * fewer squares are free than requested, the rest of the array stays 0.
	 */
	public int[] getFreeSquarePositions(int squares){
		
		int[] positions = new int[squares];
		
		int count = 0;
		
		for(int x=0; count < positions.length && x < rows; x++){
			for(int y=0; count < positions.length && y < columns; y++){
				if(matrix[x][y] == null){
					positions[count] = x * columns + y;
					count++;
				}
			}
		}
		
		return positions;
	}

	public int getTileWidth(){
		return this.getWidth() / columns;
	}
	
	public int getTileHeight(){
		return this.getHeight() / rows;
	}
	
	public boolean hasMovingTiles(){
		boolean moving = false;
		
		// Scans board positions 0 through 224 and stops at the first moveable tile.
		for(int i=0; !moving && i < 225; i++){
			Tile tile = board.getTileInPosition(i);
			if(tile != null && tile.isMoveable()) moving = true;
		}
		
		return moving;
	}
	
	public boolean isShuffling(){
		return shuffling;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see android.view.ViewGroup.OnHierarchyChangeListener#onChildViewAdded(android.view.View, android.view.View)
	 */
	public void onChildViewAdded(View parent, View child) {
		LayoutParams params;
		
		// Every child must be a TileView with this class's LayoutParams, or the casts throw.
		params = (LayoutParams) child.getLayoutParams();
		matrix[params.row][params.column] = child;
		Tile tile = ((TileView)child).getTile();
		
		if(board != null){
			board.replaceTileInPosition(params.row, params.column, tile);
		}else{
			tile.setBoardPosition(-1);
		}
	}


	/* 
	 * (non-Javadoc)
	 * @see android.view.ViewGroup.OnHierarchyChangeListener#onChildViewRemoved(android.view.View, android.view.View)
	 */
	public void onChildViewRemoved(View parent, View child) {
		LayoutParams params;
		
		params = (LayoutParams) child.getLayoutParams();
		matrix[params.row][params.column] = null;	
		
		if(board != null){
			board.replaceTileInPosition(params.row, params.column, null);
		}
		
	}
	

    
	/* 
	 * (non-Javadoc)
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// cs is the column width; rs is the extra height by which each tile reaches into the row
		// below; cw is the row pitch left after reserving rs. Example: height 610, 15 rows and rs
		// 10 give cw 40, so a tile spans 51 px starting at row*40.
		int view_width = right - left;
		int view_height = bottom - top;
		int cs = view_width / columns;
		int rs = (int) Math.floor(view_height / rows * overlap);
		int cw = (view_height - rs) / rows;
		
		View v;
		for(int x=0; x < rows; x++){
			for(int y=0; y < columns; y++){
				v = matrix[x][y];
				if(v != null){
					LayoutParams params =  (LayoutParams) v.getLayoutParams();
					v.layout(params.column * cs, params.row * cw, (params.column + 1) * cs, (params.row + 1) * cw + rs + 1);
					// Bringing tiles forward in row-major order draws lower rows over the
					// overlapping bottoms of the rows above.
					v.bringToFront();
				}
			}
		}
		
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	
	public static class LayoutParams extends ViewGroup.LayoutParams{

        public int row;
        
        public int column;
		
		public LayoutParams(int w, int h) {
			super(w, h);
		}
		
        public LayoutParams(Context c, AttributeSet attrs) { 	
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.BoardTilesLayout_LayoutParams);
            try {
                // Styleable index 1 holds the row and index 0 the column; both default to 0.
                row = a.getInt(1, 0);
                column = a.getInt(0, 0);
            } finally {
                a.recycle();
            }
        }

	}

	/**
	 * Moves each tile to a random distinct square and slides it in horizontally from its old
	 * column. Ignored while a shuffle is running or the layout has no children.
	 */
	public void shuffleTiles() {
		
		if(!shuffling && getChildCount() > 0){
			shuffling = true;
			List<Integer> positions = new ArrayList<Integer>();
			
			for(int i=0; i < rows*columns; i++){
				positions.add(i);
			}
			
			Collections.shuffle(positions);
			
			List<View> childs = new ArrayList<View>();
			int n = this.getChildCount();
			for(int pos = 0; pos < n; pos++){
				try{
					// This is ViewGroup's index-based getChildAt, not the row and column overload.
					childs.add(getChildAt(pos));
				}catch(Exception e){
					
				}
			}
			
			// Clears matrix and board through the listener, so the re-drops below start from an
			// empty grid.
			removeAllViews();
			
			Iterator<View> it = childs.iterator();
			int pos = 0;		
			
			// positions holds every square once, so each child gets a distinct square.
			while(it.hasNext() && pos < positions.size()){
			
				View child = it.next();
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				
				int fromX = params.column;
				int newRow = positions.get(pos) / columns;
				int newCol = positions.get(pos) % columns;
				
				int width = getTileWidth();
				
				// Example: old column 2, new column 5 and tile width 30 give off -90, so the tile
				// starts 90 px left of its new square and slides right; row changes are not
				// animated.
				float off = width * (fromX - newCol);

				TranslateAnimation anim = new TranslateAnimation(off, 0, 0, 0);
				anim.setDuration(200);
				anim.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationEnd(Animation animation) {
						// Whichever tile's animation ends first clears the flag.
						shuffling = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationStart(Animation animation) {
						shuffling = true;
					}});
						
				dropTile(child, newRow, newCol);
				
				child.startAnimation(anim);
						
				pos++;
			
		
			}
		}

	}

}
